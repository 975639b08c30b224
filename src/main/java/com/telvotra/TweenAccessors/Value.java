/*
 * Holds one mutable float, starting at 3, with a getter and setter.
 */
package com.telvotra.TweenAccessors;

public class Value {
		
		private float val = 3;
		
		public float getValue() {
			return this.val;
		}
		
		public void setValue(float newVal) {
			this.val = newVal;
		}
	}

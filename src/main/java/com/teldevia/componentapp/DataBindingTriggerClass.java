package com.teldevia.componentapp;

/**
 * Holds no fields or methods; it exists only as a type.
 */
public class DataBindingTriggerClass {
}

/*
 * Holds no fields or methods, so an instance carries only its type.
 */
package com.nortevan.rainbow2c.event;

public class PayEvent {

}

/*
 * Declares an empty class, so an instance carries nothing beyond its type.
 */
package com.ixtero.eldes.events;

public class TokenRefreshedEvent {
}

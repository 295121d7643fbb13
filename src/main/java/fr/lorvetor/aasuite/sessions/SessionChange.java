/*
 * Session-level notifications: a new model, or the sequence kind becoming DNA, proteins or empty.
 */
package fr.lorvetor.aasuite.sessions;

public enum SessionChange {

    NEW_MODEL,
    NOW_DNA,
    NOW_PROTEINS,
    NOW_EMPTY
}

/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.calvatro.architecture.caddy.conjure;

/**
 * @description: 错误
 */
public class ConjureException extends RuntimeException{

    public ConjureException(String s) {
        super(s);
    }
}

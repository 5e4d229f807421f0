package com.calvatro.architecture.caddy.conjure;

/**
 * Doubles the threshold once per one-day period.
 */
public class DefaultConjureStrategy extends ConjureStrategy{

    @Override
    long genernateMultiple() {
        return 2;
    }

    @Override
    long genernateStep() {
        return 1;
    }



}

/*
 * Doubles the conjure threshold at each renewal and renews it after one day; the base class caps
 * the result.
 */
package com.calvatro.architecture.caddy.conjure;

public class DefaultConjureStrategy extends ConjureStrategy{

    @Override
    long generateMultiple() {
        return 2;
    }

    @Override
    long generateStep() {
        return 1;
    }



}

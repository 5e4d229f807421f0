package com.calvatro.architecture.caddy.conjure;

public class MaxConjureStrategy extends ConjureStrategy{
    @Override
    long generateMultiple() {
        // Each one-day period multiplies the threshold by Integer.MAX_VALUE, starting from 2;
        // ConjureStrategy caps it at 500.
        return 0x7FFFFFFFL;
    }

    @Override
    long generateStep() {
        return 1;
    }
}

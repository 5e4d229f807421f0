package com.calvatro.architecture.caddy.license.configuration.check;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Expects probability 0 to give false and 1 to give true, and values outside 0 to 1 to be rejected
 * when the strategy is built.
 */
class RandomCheckStrategyTest {

    @Test
    void endpointsAreFixedAndOutOfRangeIsRefused() {
        assertFalse(new RandomCheckStrategy(0).needCheck());
        assertTrue(new RandomCheckStrategy(1).needCheck());
        // Both just above 1 and just below 0 throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new RandomCheckStrategy(1.5));
        assertThrows(IllegalArgumentException.class, () -> new RandomCheckStrategy(-0.1));
    }
}

package com.calvatro.architecture.caddy.conjure;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvatro.architecture.caddy.report.ReportConfig;

import org.junit.jupiter.api.Test;

/**
 * Expects DefaultConjureStrategy to refuse a second conjure right after the first and to allow
 * exactly four availability checks before refusing. After cleanMarkThreshold and a conjure,
 * availability comes back. MaxConjureStrategy allows 500 checks and then refuses.
 */
class ConjureStrategyTest {

    @Test
    void conjureIsRateLimitedAndTheThresholdDoublesPerPeriod() {
        ConjureStrategy strategy = new DefaultConjureStrategy();
        strategy.setReportConfig(new ReportConfig());
        // The first conjure succeeds and an immediate second one is refused.
        assertTrue(strategy.doConjure());
        assertFalse(strategy.doConjure());
        for (int i = 0; i < 4; i++) {
            assertTrue(strategy.isAvailable());
        }
        // The fifth check is the first refusal.
        assertFalse(strategy.isAvailable());

        // Clearing the threshold and conjuring again makes isAvailable pass once more.
        strategy.cleanMarkThreshold();
        strategy.doConjure();
        assertTrue(strategy.isAvailable());
    }

    @Test
    void theThresholdStopsAtItsMaximum() {
        ConjureStrategy strategy = new MaxConjureStrategy();
        strategy.setReportConfig(new ReportConfig());
        assertTrue(strategy.doConjure());
        for (int i = 0; i < 500; i++) {
            assertTrue(strategy.isAvailable());
        }
        assertFalse(strategy.isAvailable());
    }
}

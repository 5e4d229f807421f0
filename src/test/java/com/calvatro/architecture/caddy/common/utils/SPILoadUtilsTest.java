/*
 * Expects SPILoadUtils to load the providers listed for an interface in their listed order, to
 * give the first of them on its own, and to give null for an interface with none listed.
 */
package com.calvatro.architecture.caddy.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calvatro.architecture.caddy.license.configuration.action.ActionStrategy;
import com.calvatro.architecture.caddy.license.configuration.check.CheckStrategy;
import com.calvatro.architecture.caddy.license.configuration.check.NeverCheckStragety;
import com.calvatro.architecture.caddy.license.configuration.check.StrictCheckStrategy;

import java.util.List;

import org.junit.jupiter.api.Test;

class SPILoadUtilsTest {

    @Test
    void loadsTheProvidersListedForAnInterface() {
        List<CheckStrategy> providers = SPILoadUtils.getLoadServiceList(CheckStrategy.class);
        // Comparing classes, not instances, checks the order without relying on provider equality.
        assertEquals(List.of(NeverCheckStragety.class, StrictCheckStrategy.class),
                providers.stream().map(Object::getClass).toList());
        // The single-service lookup gives the first listed provider, here NeverCheckStragety.
        assertInstanceOf(NeverCheckStragety.class, SPILoadUtils.getLoadService(CheckStrategy.class));
        // No provider is listed for ActionStrategy, so the lookup returns null rather than
        // throwing.
        assertNull(SPILoadUtils.getLoadService(ActionStrategy.class));
    }
}

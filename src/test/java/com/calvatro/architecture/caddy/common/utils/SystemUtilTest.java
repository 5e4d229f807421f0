/*
 * Checks SystemUtil's local IP and MAC formats against the machine's real interfaces. It also
 * checks that a priority regex picks a named address.
 */
package com.calvatro.architecture.caddy.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class SystemUtilTest {

	/**
	 * Collects every IPv4 address on any interface that is not loopback, giving the set of
	 * addresses the code may prefer.
	 */
	private static List<String> nonLoopbackIpv4() throws Exception {
		return NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
				.filter(a -> a instanceof Inet4Address && !a.isLoopbackAddress())
				.map(InetAddress::getHostAddress).toList();
	}

	@Test
	void localAddressIsIpv4AndNotLoopbackWhereAnotherExists() throws Exception {
		String ip = SystemUtil.getLocalhostIp();
		// The address must be a dotted quad, so an IPv6 address fails this check.
		assertTrue(ip.matches("(\\d{1,3}\\.){3}\\d{1,3}"), ip);
		List<String> others = nonLoopbackIpv4();
		if (!others.isEmpty()) {
			assertNotEquals("127.0.0.1", ip);
		}
		String mac = SystemUtil.getLocalMac();
		// The MAC is either uppercase hex pairs joined by dashes or the dotted all-zero fallback.
		assertTrue(mac.matches("([0-9A-F]{2}-)*[0-9A-F]{2}") || mac.equals("00.00.00.00.00.00"), mac);
	}

	@Test
	void priorityRegexPicksAMatchingAddress() throws Exception {
		List<String> others = nonLoopbackIpv4();
		// On a host with only loopback, the test is skipped rather than failed.
		assumeTrue(!others.isEmpty());
		String wanted = others.get(others.size() - 1);
		// Pattern.quote makes the address's dots match literally, so only that exact address
		// satisfies the regex.
		assertEquals(wanted, SystemUtil.getLocalHostLANAddress(List.of(Pattern.quote(wanted))).getHostAddress());
	}
}

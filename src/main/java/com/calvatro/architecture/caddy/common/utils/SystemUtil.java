/*
 * Finds facts about the running host and JVM: a local IPv4 address, the MAC address of its
 * interface, and the JVM runtime name. Address choice starts in getInetAddressSortedByReg, which
 * orders all interface addresses so that those matching preferred regexes come first.
 * getLocalHostLANAddress then takes the first site-local IPv4 address in that order. The IP, MAC
 * and JVM name are cached in static fields after the first success; a failure returns a fixed
 * fallback without caching, so the next call tries again.
 */
package com.calvatro.architecture.caddy.common.utils;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class SystemUtil {
	
	private static String DEFAULT_LOCAL_IP = "127.0.0.1";
    private static String DEFAULT_LOCAL_MAC = "00.00.00.00.00.00";
    /**
     * 这里使用实例的pid，唯一标识实例，实例使用ip地址作为标识，因为不能重复。
     */
    private static String JVM_PID = null;
    /**
     * 缓存本机ip和mac
     */
    private static String LOCAL_IP = null;
    private static String LOCAL_MAC = null;
	
	
	/**
	 * 获取本地ip,如果获取失败，返回127.0.0.1
	 * @return 本地ip
	 */
	public static String getLocalhostIp() {
        if (LOCAL_IP != null){
            return LOCAL_IP;
        }
        try {
        	LOCAL_IP = getLocalHostAddress();
        } catch (Exception ex) {
            return DEFAULT_LOCAL_IP;
        }
        return LOCAL_IP;
    }

	/**
	 * 获取java的jvm实例的pid
	 * @return
	 */
	public static String getJvmPid() {
		if(JVM_PID != null){
			return JVM_PID;
		}
		try {
			// Stored exactly as the RuntimeMXBean reports it, with no parsing; -1 is returned on
			// failure.
			JVM_PID = ManagementFactory.getRuntimeMXBean().getName();
		} catch (Exception ex) {
			return "-1";
		}
		return JVM_PID;
	}
	
	private static String getLocalHostAddress() throws UnknownHostException {
		return getLocalHostLANAddress().getHostAddress();
	}
	
	/**
	 * 默认获取本机地址
	 * @return
	 * @throws UnknownHostException
 	 */
	private static InetAddress getLocalHostLANAddress() throws UnknownHostException {
		// An empty regex list is turned into .* by getInetAddressSortedByReg, so every address
		// matches and the addresses keep interface order.
		return getLocalHostLANAddress(Collections.EMPTY_SET);
	}

	/***
	 * getLocalHostLANAddress不是内网的多网卡情况下使用
	 * 支持适配多网卡，如2块卡，第一块br0为外网，eth0为内网，使用eth0即内网地址。
	 * @param priorityIpRegexes 优先的ip地址正则，如"192.168.*", "172.*"
	 * @return
	 * @throws UnknownHostException
	 */
	public static InetAddress getLocalHostLANAddress(Collection<String> priorityIpRegexes) throws UnknownHostException {
		try {
			Set<InetAddress> inetAddressList = getInetAddressSortedByReg(priorityIpRegexes);
			InetAddress candidateAddress = null;
			// 遍历所有的ip地址
			for (InetAddress inetAddr: inetAddressList) { // 判断是否为IPV4地址
				// Skips loopback addresses and any address whose text is not four dotted groups of
				// 1 to 3 digits, which rules out IPv6 forms since they contain colons.
				if(!inetAddr.isLoopbackAddress() && inetAddr.getHostAddress().matches("(\\d{1,3}\\.){3}\\d{1,3}")){
					// A site-local address (10.x, 172.16–31.x, 192.168.x) is returned at once, so
					// the regex order only decides which site-local address is seen first; a
					// preferred public address loses to any site-local one.
					if (inetAddr.isSiteLocalAddress()) { // 如果是是site-local地址就是它了
						return inetAddr;
					}else if (candidateAddress == null) { // 如果不是site-local地址
						candidateAddress = inetAddr;// 将它做为一个候选择地址
					}
				}
			}
			// 如果出去loopback外有合法地址
			if (candidateAddress != null) {
				return candidateAddress;
			}
			// 如果没有合法地址，使用JDK提供的本机地址
			InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();

			// The last resort, used when no interface gives a non-loopback IPv4 address, is
			// InetAddress.getLocalHost, whose result is returned even if it is a loopback address.
			if (jdkSuppliedAddress == null) {
				throw new UnknownHostException("The JDK InetAddress.getLocalHost() method unexpectedly returned null.");
			}
			return jdkSuppliedAddress;
		}
		catch (Exception e) {
			// Any failure, including the SocketException rethrown by the ordering step, surfaces
			// as UnknownHostException with the original as its cause.
			UnknownHostException unknownHostException = new UnknownHostException("Failed to determine LAN address: " + e);
			unknownHostException.initCause(e);
			throw unknownHostException;
		}
	}
	
	/**
	 * 重新封装返回顺序的网络接口列表，使匹配的到前面，过滤的放到最后加入列表
	 * @param priorityIpRegexes
	 * @return
	 */
	private static Set<InetAddress> getInetAddressSortedByReg(Collection<String> priorityIpRegexes){
		Set<InetAddress> matchedList = new LinkedHashSet<>();
		Set<InetAddress> notMatchedList = new LinkedHashSet<>();
		if(priorityIpRegexes == null || priorityIpRegexes.size() ==0){
			priorityIpRegexes = Arrays.asList(".*");
		}
		try{
			// Each regex pass enumerates every interface again; an address goes to matchedList if
			// this regex matches it and to notMatchedList otherwise, so one address can land in
			// both.
			for(String priorityIpRegex : priorityIpRegexes) {
				Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
				while (ifaces.hasMoreElements()) { // 对于所有的接口
					NetworkInterface iface = ifaces.nextElement();
					// 获得于该接口绑定的所有ip地址
					Enumeration<InetAddress> inetAddrs = iface.getInetAddresses();
					while (inetAddrs.hasMoreElements()) { // 对于所有的ip地址
						// 检测ip地址是否匹配优先正则
						InetAddress inetAddr = inetAddrs.nextElement();
						if (ifIpRegexCatch(priorityIpRegex, inetAddr.getHostAddress())) {
							matchedList.add(inetAddr);
						} else {
							notMatchedList.add(inetAddr);
						}
					}
				}
			}
        }
        catch (SocketException e) {
            throw new RuntimeException(e);
        }
        Set<InetAddress> result = new LinkedHashSet<>();
	    result.addAll(matchedList);
	    result.addAll(notMatchedList);
		return result;
	}

	/**
	 * 判定ip是否匹配priorityIpRegex
	 */
	private static boolean ifIpRegexCatch(String priorityIpRegex, String hostAddress) {
		if(priorityIpRegex == null || "".equals(priorityIpRegex.trim())){
			return false;
		}
		// 非法的正则会抛出异常，需要捕获
		try{
			return Pattern.matches(priorityIpRegex,hostAddress);
		}catch (Exception e){

			return false;
		}
	}

	/**
	 * 获取mac地址，mac地址中不包含分号
	 * @return
	 */
	public static String getLocalMac() {
        if(LOCAL_MAC != null){
            return LOCAL_MAC;
        }
        try{
            InetAddress  ia= getLocalHostLANAddress();
            byte[] mac = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
            StringBuilder sb = new StringBuilder("");
            for (int i=0; i<mac.length; i++) {
                if(i!=0) {
                    sb.append("-");
                }
                //字节转换为整数
                int temp = mac[i]&0xff;
                String str = Integer.toHexString(temp);
                // Single hex digits get a leading zero so that each byte takes two characters:
                // bytes 0x0a and 0xbc become 0A-BC after upper-casing.
                if(str.length()==1) {
                    sb.append("0"+str);
                }else {
                    sb.append(str);
                }
            }
            LOCAL_MAC = sb.toString().toUpperCase();
        } catch (Exception ex) {
            return DEFAULT_LOCAL_MAC;
        }
        return LOCAL_MAC;

	}

	// 从命令行运行
	public static void main(String[] args) throws UnknownHostException {

		String ip = getLocalhostIp();
        System.out.println(ip);

        String content = "I am noob from runoob.com.";

        String pattern = ".*runoob.*";
        Pattern.matches(pattern,content);

        System.out.println(Pattern.matches("11\\..*.*.1","110.2.3.1"));
        // 172 with no wildcard matches no full address, so this call falls back to plain interface
        // order.
        System.out.println( getLocalHostLANAddress(Arrays.asList("172")).getHostAddress());
        System.out.println( getLocalHostLANAddress(Arrays.asList("192.168.*","172.*")).getHostAddress());
        System.out.println( getLocalHostLANAddress(Arrays.asList("172.*")).getHostAddress());
        System.out.println( getLocalHostLANAddress(Arrays.asList(new String[0])).getHostAddress());
        System.out.println( getLocalHostLANAddress(null).getHostAddress());
    }
}

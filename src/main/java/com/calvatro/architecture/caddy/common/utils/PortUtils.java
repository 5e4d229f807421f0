/*
 * Finds the local HTTP connector port through JMX. It picks a registered MBean server and searches
 * its Connector MBeans under the Catalina or jboss.web domain. It returns the port of the first
 * connector whose protocol is HTTP/1.1 or the NIO protocol class and whose scheme is http. The
 * result is kept in a static field where 0 means not found, so a failed lookup is tried again on
 * the next call.
 */
package com.calvatro.architecture.caddy.common.utils;

import com.sun.jmx.mbeanserver.JmxMBeanServer;

import java.util.ArrayList;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

/**
 * 使用tomcat的MBean来获取端口。逻辑是http和ssl一般情况都是两个端口，但是scheme类型如果为http，就是http的端口
 */
public class PortUtils {
	
	public static String PROTOCOL_TYPE = "HTTP/1.1";
	public static String PROTOCOL_TYPE_NIO = "org.apache.coyote.http11.Http11NioProtocol";
	public static String SCHEME_TYPE = "http";
	
	public static String SCHEME = "scheme";
	public static String PROTOCOL = "protocol";
	public static String PORT = "port";
	
	public static String JBOSS = "jboss";
	public static String CATALINA_CONNECTOR = "Catalina:type=Connector,*";
	public static String JBOSS_CONNECTOR = "jboss.web:type=Connector,*";
	
	/**
	 * 0 means unknown; a positive value is returned at once, with no further JMX query.
	 */
	public static int tomcatPort = 0;
	
	/**
	 * 通过tomcat mbean获取tomcat实际端口
	 * @return
	 */
	public static int getTomcatPortByMBean(){
		if (tomcatPort > 0) {
			return tomcatPort;
		}
		try{
			MBeanServer mBeanServer = null;
            int serverCate = 1;//1tomcat，2jboss，-1不知道
			ArrayList<MBeanServer> mBeanServers = MBeanServerFactory.findMBeanServer(null);
			if (mBeanServers.size() > 0) {
				// The first JmxMBeanServer is taken as Tomcat, and a server whose default domain
				// is jboss in any case is taken as JBoss; a server matching neither sets the
				// category to -1 and the loop moves on.
				for (MBeanServer _mBeanServer : mBeanServers) {
					if(_mBeanServer instanceof JmxMBeanServer){
						mBeanServer = _mBeanServer;
						break;
					}else if(JBOSS.equalsIgnoreCase(_mBeanServer.getDefaultDomain())){
						mBeanServer = _mBeanServer;
                        serverCate = 2;
						break;
					}else {
                        serverCate = -1;
                    }
				}
			}
			Set<ObjectName> objs = null;
			// With no chosen server the cached 0 comes back; with category -1 no query runs, objs
			// stays null and the method also ends with 0.
			if(mBeanServer == null){
				return tomcatPort;
            }else if (serverCate == 1){
                objs = mBeanServer.queryNames(new ObjectName(CATALINA_CONNECTOR),null);
            }else if(serverCate == 2){
                objs = mBeanServer.queryNames(new ObjectName(JBOSS_CONNECTOR), null);
            }
			if (objs != null && objs.size() > 0) {
				for (ObjectName obj : objs) {
					Object protocol = mBeanServer.getAttribute(obj, PROTOCOL);
					Object scheme = mBeanServer.getAttribute(obj, SCHEME);
					if(suitableProtocolAndScheme(protocol,scheme)){
						// The port attribute goes through toString, so a number or a string both
						// parse; the first suitable connector ends the search and fills the cache.
						tomcatPort = Integer.parseInt(mBeanServer.getAttribute(obj, PORT).toString());
						return tomcatPort;
					}
				}
			}
		}catch (Exception e) {
			// Any JMX or parse error leaves the port at 0.
			e.printStackTrace();
			tomcatPort = 0;
		}
		
		return tomcatPort;
	}
	
	/**
	 * 符合tomcatPort设置条件
	 * @param protocol
	 * @param scheme
	 */
	private static boolean suitableProtocolAndScheme(Object protocol,Object scheme){
        // Both tests must pass: protocol AJP/1.3 with scheme http fails the first, and HTTP/1.1
        // with scheme https fails the second.
        if(!(PROTOCOL_TYPE.equals(protocol) || PROTOCOL_TYPE_NIO.equals(protocol))) {
            return false;
        }
        if(!SCHEME_TYPE.equals(scheme)) {
            return false;
        }
		return true;
	}
	
	/**
	 * Prints true, true, false for the three fixed cases, then the discovered port or 0.
	 */
	public static void main(String[] args){
		System.out.println(suitableProtocolAndScheme("HTTP/1.1","http"));
		System.out.println(suitableProtocolAndScheme("org.apache.coyote.http11.Http11NioProtocol","http"));
		System.out.println(suitableProtocolAndScheme("AJP/1.3","http"));
		System.out.println();
		System.out.println(getTomcatPortByMBean());
	}
	
}

/*
 * Loads the implementations of a service type through java.util.ServiceLoader and keeps the list
 * for each type in a static map, so later calls return the stored list without scanning again.
 * getLoadService is a shortcut for the first entry of that list.
 */
package com.calvatro.architecture.caddy.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description SPI加载工具类
 **/
public class SPILoadUtils {

    private static final Logger logger = LoggerFactory.getLogger(SPILoadUtils.class);

    /**
     * Each list is stored as loaded and returned to every caller as the same object; empty lists
     * are stored too, so a type with no provider is not scanned again.
     */
    private static final Map<Class, List> cacheServicesMap = new ConcurrentHashMap<Class, List>();

    /**
     * 获取Load加载的service  <br/>
     * 注: 无返回null，不会抛出异常
     * @param cacheKey
     * @param <T>
     * @return
     */
    public static <T> T getLoadService(Class<T> cacheKey) {

        List<T> loadServiceList = getLoadServiceList(cacheKey);
        // Null only when no provider was found; with several providers, the first in ServiceLoader
        // order is returned.
        if(loadServiceList == null || loadServiceList.isEmpty()) {
            return null;
        }
        return loadServiceList.get(0);
    }

    /**
     * 获取Load加载的serviceList <br/>
     * 注: 无返回null，不会抛出异常
     * @param cacheKey
     * @param <T>
     * @return
     */
    public static <T> List<T> getLoadServiceList(Class<T> cacheKey) {

        List<T> loadServiceList = cacheServicesMap.get(cacheKey);
        if(loadServiceList == null) {
            logger.info("cache is null. load SPIService for :{}",cacheKey);
            // The second check under the map lock makes two threads that miss together load the
            // type only once; the ConcurrentHashMap lets the first lookup run without the lock.
            synchronized (cacheServicesMap){
                loadServiceList = cacheServicesMap.get(cacheKey);
                if(loadServiceList == null) {
                    loadServiceList = loadService(cacheKey);
                    logger.info("Load SPIService success. cacheKey={}, serviceList={}", cacheKey, loadServiceList);
                    cacheServicesMap.put(cacheKey, loadServiceList);
                }
            }
        }
        return loadServiceList;
    }

    private static <T> List<T> loadService(Class<T> cacheKey) {
        List<T> servicesList = new ArrayList<T>();
        try{
            // ServiceLoader.load uses the thread context class loader, and providers are
            // instantiated one by one as the iterator advances.
            ServiceLoader<T> services = ServiceLoader.load(cacheKey);
            Iterator<T> iterator = services.iterator();
            while(iterator.hasNext()) {
                servicesList.add(iterator.next());
            }
            return servicesList;
        }catch (Throwable t){
            return servicesList;
        }

    }


}

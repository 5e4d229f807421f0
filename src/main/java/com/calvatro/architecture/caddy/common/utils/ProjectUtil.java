/*
 * Works out the application's project name and build version once, when the class loads, and
 * serves them and other codeversion.properties entries through static getters. init reads three
 * sources in order: the web application's META-INF/MANIFEST.MF, the codeversion.properties
 * resource at the classpath root, and the first project.properties outside a jar with a non-blank
 * application.name. Later steps may overwrite earlier ones under rules: codeversion.properties
 * only fills a version or name still at its default, while project.properties replaces the name
 * outright. Until a source sets them, the getters return unknown and 0.
 */
package com.calvatro.architecture.caddy.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 项目名称和版本相关工具类 
 *
 */
public class ProjectUtil {
	
	private static final  Logger logger = LoggerFactory.getLogger(ProjectUtil.class) ;
	/**
	 * 项目名称默认值
	 */
	public static final String DEFAULT_PROJECT_NAME = "unknown";
    /**
     * 版本信息默认值
     */
    public static final String DEFAULT_CURRENT_VERSION = "0";
	
	private static String currentVersion 	= DEFAULT_CURRENT_VERSION;
	private static String projectName 	= DEFAULT_PROJECT_NAME;
	private static String CODE_PROP_FILENAME = "codeversion.properties";
	
	public final static String SVN_COMMITTEDREVISION = "build.version";
	public final static String PROJECT_NAME = "project.name";
	public final static String RELEASE_VERSION_NAME = "release.version";
	public final static String TAG_VERSION_NAME = "git.tags";

    /**
     * manifest 文件及分区名
     */
	public static final String MANIFEST_FILENAME = "/META-INF/MANIFEST.MF";
	public static final String MANIFEST_SECTION_BUILD_INFO = "Build Information";
	
	private static  String BUILD_INFO_ENTRY_PROJECT  ="Project" ;
	private static  String BUILD_INFO_ENTRY_SVNREVISION  ="_svnRevision" ;
	private static  String BUILD_INFO_ENTRY_GITREVISION  ="_gitRevision" ;
	/**
	 * Set from the manifest's Build Information section; stays null when no manifest was found or
	 * the section is missing, and the readers below then return null.
	 */
	private static Attributes buildInfoAttrs = null;
	
	private static Properties codeVersionProperties = new Properties();
    /***
     * 取应用中项目project.properties  application.name
     */
    private static Properties projectProperties = new Properties();
    private static String PROJECT_PROPERTIES_PROJECT_NAME_KEY = "application.name";

	static{
		// Runs when the class is initialized, before any getter can be called.
		init();
	}

	/**
	 * Order matters: the manifest sets values first so codeversion.properties cannot replace them,
	 * and project.properties runs last so its name wins.
	 */
	public static void init(){
		initManifest();
		initCodeVersionProp();
        initProjectProp();
    }

	/**
	 * 初始化manifest.mf文件
	 */
	public static void initManifest(){
		//find the manifest file to determine the project name and revision.

		//对于web项目，类路径为 war/WEB-INF/classes
		URL resource = ProjectUtil.class.getResource("/");
		// No classpath root resource means nothing to read, and the defaults stay.
		if(resource==null){
			return ;
		}
		String pathStr = resource.getPath();
		System.out.println(pathStr);
		File path = new File(pathStr);

		// Only a path under WEB-INF is handled: for /app/WEB-INF/classes/ the parent File is
		// /app/WEB-INF, its parent is /app, and the manifest looked for is
		// /app/META-INF/MANIFEST.MF.
		if(pathStr.indexOf("WEB-INF")!=-1){
			File webinf = path.getParentFile();
			if(webinf.exists()){
				File parent = webinf.getParentFile();
				File manifest = new File(parent,MANIFEST_FILENAME);
				if(manifest.exists()){
					InputStream mfStream = null;
					try{
						mfStream = new FileInputStream(manifest);
						Manifest mf = new Manifest(mfStream);


						// getAttributes returns null when the section is absent, which the next
						// call treats as nothing to set.
						buildInfoAttrs = mf.getAttributes(MANIFEST_SECTION_BUILD_INFO);
						decideProjectNameAndVersionFromManifest();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}finally {
						try{
							if(mfStream != null) {
								mfStream.close();
							}
						}
						catch (Exception ee){
							ee.printStackTrace();
						}
					}
				}
			}
		}
	}

    private static void initCodeVersionProp(){
        InputStream propStream = null;
        try{
            propStream = ProjectUtil.class.getResourceAsStream("/"+(CODE_PROP_FILENAME));
            if(propStream != null) {
                codeVersionProperties.load(propStream);
                String currentversionStr = codeVersionProperties.getProperty(SVN_COMMITTEDREVISION);
                // hasInit is false while currentVersion is still 0 or invalid, so a valid
                // build.version only replaces the default; once the manifest has set a revision,
                // the properties value is not used.
                if(isValid(currentversionStr) && !hasInit(currentVersion, DEFAULT_CURRENT_VERSION)){
                    currentVersion = currentversionStr;
                }else{
                    logger.info(CODE_PROP_FILENAME+"未找到配置项:"+SVN_COMMITTEDREVISION);
                }

                String projName = codeVersionProperties.getProperty(PROJECT_NAME);
                // Same rule for the name: project.name only replaces unknown.
                if(isValid(projName) && !hasInit(projectName, DEFAULT_PROJECT_NAME)){
                    projectName = projName;
                }else{
                    logger.info(CODE_PROP_FILENAME+"未找到配置项:"+PROJECT_NAME);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try{
                if(propStream != null) {
                    propStream.close();
                }
            }
            catch (Exception ee){
                ee.printStackTrace();
            }
        }
    }

    private static final String PROJECT_PROPERTIES_FILE_NAME = "project.properties";
    private static void initProjectProp(){
        InputStream propStream = null;
        try {
            // Every matching resource visible to the context class loader is scanned, in the
            // loader's order.
            Enumeration<URL> resources = Thread.currentThread().getContextClassLoader().getResources(PROJECT_PROPERTIES_FILE_NAME);
            while (resources.hasMoreElements()) {
                URL url = resources.nextElement();
                //忽略jar中的文件
                if (url.getFile().contains("!")) {
                    continue;
                }
                propStream = url.openStream();
                if(propStream != null) {
                    // Every file is loaded into the same Properties object, so keys from earlier
                    // files remain and a later file adds to them or overrides them before the name
                    // is checked.
                    projectProperties.load(propStream);
                    propStream.close();
                }
                //使用第一个非空的应用名称
                if(projectProperties.getProperty(PROJECT_PROPERTIES_PROJECT_NAME_KEY) != null && !"".equals(projectProperties.getProperty(
                        PROJECT_PROPERTIES_PROJECT_NAME_KEY).trim())){
                    // The first non-blank application.name ends the scan and replaces the name
                    // from the earlier sources unconditionally; the stored value is not trimmed.
                    projectName = projectProperties.getProperty(PROJECT_PROPERTIES_PROJECT_NAME_KEY);
                    logger.info("find project :{} from url:{}",projectName,url);
                    break;
                }
            }
        } catch (NoSuchElementException e){
            if(logger.isWarnEnabled()){
                logger.warn(" can not found "+ PROJECT_PROPERTIES_FILE_NAME +" in project resource");
            }
        } catch(Throwable e){
            logger.warn("load " + PROJECT_PROPERTIES_FILE_NAME + " failed", e);
        }
    }

    /**
	 * 从manifest文件中信息得到的项目名称
	 * @return
	 */
	private static String getProjectNameFromManifest(){
		if(buildInfoAttrs==null){
			return null;
		}
		return buildInfoAttrs.getValue(BUILD_INFO_ENTRY_PROJECT);
	}

	private static String getSvnRevisionFromManifest(){
		if(buildInfoAttrs==null){
			return null;
		}
		return buildInfoAttrs.getValue(BUILD_INFO_ENTRY_SVNREVISION);
	}

	/**
	 * 根据manifest信息判断项目名称和编译版本号
	 */
	private static void decideProjectNameAndVersionFromManifest(){
		if(buildInfoAttrs==null){
			return ;//不设置
		}
		//优先使用git，其次使用svn
		String gitVersion = buildInfoAttrs.getValue(BUILD_INFO_ENTRY_GITREVISION);
		// The git revision is preferred; the svn revision is used only when the git one is
		// invalid, and when both are invalid the version is left as it was.
		if(isValid(gitVersion)){
			currentVersion = gitVersion;
		}else {
			String svnVersion = buildInfoAttrs.getValue(BUILD_INFO_ENTRY_SVNREVISION);
			if(isValid(svnVersion)) {
				currentVersion = svnVersion;
			}
		}

		String projectName = buildInfoAttrs.getValue(BUILD_INFO_ENTRY_PROJECT);
		if(isValid(projectName)) {
			// Logs the name held before the replacement on the next line.
			logger.info("current project name is " + ProjectUtil.projectName);
			ProjectUtil.projectName = projectName;
		}
	}

	/**
	 * True when value is valid and differs from the default ignoring case: hasInit("0","0") is
	 * false and hasInit("1a2b","0") is true.
	 */
	private static boolean hasInit(String value,String defaultValue){
		if(isValid(value) && !value.equalsIgnoreCase(defaultValue)){
			return true;
		}
		return false;
	}

	private static boolean isValid(String value){
		// Rejects null, the empty string, the text null in any case, and anything starting with $,
		// such as ${build.version}.
		if(value == null || "".equals(value) || "null".equalsIgnoreCase(value) || value.startsWith("$")){
			return false;
		}
		return true;
	}

	public static String getCurrentVersion(){
		return currentVersion;
	}

	public static String getProjectName(){
		return projectName;
	}


	/**
	 * 读取code的配置文件，使用默认值
	 */
	public static String getCodeVersionProperty(String key,String defaultValue){
        String property = getCodeVersionProperty(key);
        // A missing key and an empty value both fall back to defaultValue.
        if(property == null || "".equals(property)){
            property = defaultValue;
        }
        return property;

	}
	public static String getCodeVersionProperty(String key){
		return codeVersionProperties.getProperty(key);
	}
	
	/**
	 * 获取打包版本
	 * @return
	 */
	public static String getGitBuildVersion(){
		// Returns an empty string when release.version is absent or empty.
		return getCodeVersionProperty(RELEASE_VERSION_NAME,"");
	}

    /**
     * 获取git标签版本
     * @return
     */
    public static String getGitTagVersion(){
        return getCodeVersionProperty(TAG_VERSION_NAME,"");
    }
}

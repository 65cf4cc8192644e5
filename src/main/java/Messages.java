import app.file.FileUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class Messages {

	private static final String APP_NAME_PLACEHOLDER="$APPNAME";
	private static Hashtable bundleCache=new Hashtable();
	private static ResourceBundle currentBundle;
	private static Properties overrides;

	static{
		// Runs once at class load, so the bundle and rc.txt overrides exist before any getString.
		initialize();
	}
	
	/**
	 * Returns the text with each $APPNAME replaced by the product name
	 */
	private static String expandAppName(String msg){
	  // Recursive, so every occurrence is replaced: "$APPNAME x $APPNAME" becomes "VisualRoute x
	  // VisualRoute".
	  int offset;
		if((msg!=null)&&((offset=msg.indexOf(APP_NAME_PLACEHOLDER))>=0)){
			//expand it
			return expandAppName(msg.substring(0,offset))
					+ "VisualRoute"
			+expandAppName(msg.substring(offset+APP_NAME_PLACEHOLDER.length()));
		} else{
			return msg;
		}
	}

	private Messages(){
	}

	/**
	 * Looks for rc.txt
	 *
	 * @return Properties from rc.txt, never null
	 */
	private static Properties loadOverrides(){
		Properties result=new Properties();
		InputStream file_input=null;
		try{
			String filename="rc.txt";
			file_input=new FileInputStream(filename);
			result.load(file_input);

		} catch(Exception ioe){
			//might not have been set...
		} finally{
			try{
				// file_input is null if the open failed. The catch below absorbs that.
				file_input.close();
			} catch(Exception sorry){
				//ok to suppress in finally
			}
		}
		return result;
	}

	/**
	 * Returns language listed in startup.ini or defaults to English
	 */
	public static String detectLanguage(){
		final String INI_FILE="startup.ini";
		final String LANGUAGE_TAG="appLanguage=";
		String[] ini_contents=FileUtil.readLines(INI_FILE);
		String selected_language="en";

		// A null result from readLines falls back to English.
		if(null==ini_contents){
			return selected_language;
		}

		for(int each_i=0;each_i < ini_contents.length;each_i++){
			// The first "appLanguage=" line with a value wins. "appLanguage=es" gives "es", and an
			// empty value is skipped.
			if(ini_contents[each_i].startsWith(LANGUAGE_TAG)){
				if(ini_contents[each_i].length() > LANGUAGE_TAG.length()){
					return ini_contents[each_i].substring(LANGUAGE_TAG.length());
				}
			}
		}

		return selected_language;
	}

	/**
	 * Returns the text for the given key, or "???" if there is none
	 *
	 * @param key
	 */
	public static String getString(String key){
		ResourceBundle bundle=null;
		String value=null;
		try{
			//first give precedence to locally overidden values
			value=overrides.getProperty(key);

			if(value==null){
				// no local overrides, so use the resource bundle
				bundle=getCurrentBundle();
				value=bundle.getString(key);
			}

		} catch(MissingResourceException e){
			String bundleName;
			if(bundle!=null){
				bundleName=bundle.getClass().getName();
			} else{
				bundleName=null;
			}
			System.err.println("RC["+bundleName+"]: '"+key+"' not found");
		} catch(Exception e){
			String bundleName=null;
			if(bundle!=null){
				bundleName=bundle.getClass().getName();
			}
			System.err.println("RC["+bundleName+"]: '"+key+"': "+e);
		}

		// Override values are expanded as well.
		if(value!=null){
			return expandAppName(value);
		} else{
			return "???";
		}
	}

	/**
	 * Selects the bundle for the language in startup.ini and loads the local overrides.
	 */
	public static void initialize(){
		// Re-reads both startup.ini and rc.txt when called again. Bundles already built come from
		// the cache.
		currentBundle=getBundle(detectLanguage());
		overrides=loadOverrides();
	}

	/**
	 * Single substitution version (see other getString definition for more info)
	 * @param message_id
	 * @param param_1
	 * @return String Formatted result
	 */
	public static String getString(String message_id,String param_1){
		return getString(message_id,new String[]{param_1});
	}

	/**
	 * Multi-substition version. Call it with a list of strings
	 * @param message_id
	 * @param orderedParamList
	 * @return String Formatted result
	 */
	public static String getString(String message_id,String[] orderedParamList){
		String t=getString(message_id);

		try{
			// Fills {0}, {1} and so on. On failure the text is returned unformatted, and "???"
			// passes through unchanged.
			t=java.text.MessageFormat.format(t,orderedParamList);
		} catch(java.lang.Exception e){
			System.err.println("RC: '"+message_id+"': "+e);
		};

		return t;
	}

	/**
	 * Returns the localization described by specific local 2 letter code
	 */
	public static ResourceBundle getBundle(String localization_code){
		ResourceBundle bundle=(ResourceBundle)bundleCache.get(localization_code);
		if(bundle==null){

			// The default locale is set to the requested one during lookup. A missing language
			// then falls back to the base DBUMessages rather than the system language's bundle.
			// The old default is restored afterwards.
			Locale defaultLocale=Locale.getDefault();
			Locale current_locale=new Locale(localization_code,"","");
			Locale.setDefault(current_locale);
			bundle=ResourceBundle.getBundle("DBUMessages",current_locale);
			Locale.setDefault(defaultLocale);
			// Cached per language code, so each bundle is built once.
			bundleCache.put(localization_code,bundle);
		}
		return bundle;
	}

	private static ResourceBundle getCurrentBundle(){
		return currentBundle;
	}

}

/*
 * Reads and writes the runtime-license entries of the static proLicense table inherited from
 * WebtribeLicenseInfo. Each entry sits under "RuntimeLicenseInfo" plus a suffix such as ".Enable"
 * or ".IPAddress". setProperties copies fields from a parsed license file into that table, while
 * the Status and Enable flags are written by ResponseLisence.
 */
package jp.ne.melrodex.wedge.license;

import java.util.Properties;

/**
 * Runtime用ライセンスフォーマット
 */
public class RuntimeLicenseInfo extends WebtribeLicenseInfo{
         public static boolean getStatus(){
            // The flag must already be written: when the key is absent, as right after getLicense
            // clears the table, equals on null throws NullPointerException.
            if(proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO +ANS_STATUS).equals(CONST_TRUE)){
               return true;
            }else{
               return false;
            }
         }

         public static boolean isEnable(){
            if(proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_ENABLE).equals(CONST_TRUE)){
               return true;
            }else{
               return false;
            }
         }

         public static String getMessage(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_MESSAGE);
         }
         public static String getLicenseProductID(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_PRODUCTID);
         }
         public static String getLicenseVersion(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_VERSION);
         }
         public static String getProprietor(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_LICENSE);
         }
         public static String getLicenseIP(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_IPADDRESS);
         }

         public static String getLicenseArticles(){
            // Returns the shared static licenseArticles field of the parent, not a
            // runtime-specific table entry.
            return licenseArticles;
         }

         public static String getToolVersion(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_VERSION_TOOL);
         }

         public static String getRunVersion(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_VERSION_RUN);
         }
         public static String getRepositoryVersion(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_VERSION_REPOSITORY);
         }

         public static String getUseTerm(){
            return proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_USETERM);
         }

         public static void setProperties(Properties pro){
           // 有効期限（UseTerm）
           if(pro.getProperty("UseTerm") != null){
              proLicense.setProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_USETERM,pro.getProperty("UseTerm"));
           }
           String ip = "";
           // With a Version entry, Product and Version are stored and IP is taken only for
           // non-visualframe products, so Product=visualframe leaves the stored IP as the empty
           // string; without Version, IP is taken as is.
           if(pro.getProperty("Version") != null){
              RuntimeLicenseInfo.proLicense.setProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_PRODUCTID,pro.getProperty("Product"));
              RuntimeLicenseInfo.proLicense.setProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_VERSION,pro.getProperty("Version"));
              if(! pro.getProperty("Product").equals(PRODUCT_VISUALFRAME)){
                  ip = pro.getProperty("IP");
              }
           }else{
              ip = pro.getProperty("IP");
           }
           //ソケットコネクトライセンス取得
           RuntimeLicenseInfo.proLicense.setProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_LICENSE,pro.getProperty(LICENSEFILE_KEY_LICENSE));
           RuntimeLicenseInfo.proLicense.setProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_LICENSE_IPADDRESS,ip);
           try{
            // A missing or non-numeric Port makes parseInt throw, and the swallowed exception
            // leaves serverPort at its previous value, initially DEFAULT_SOCKET_PORT.
            WebtribeLicenseInfo.serverPort = Integer.parseInt(pro.getProperty(LICENSEFILE_KEY_PORT));
           }catch(Throwable te){
           }
         }
}

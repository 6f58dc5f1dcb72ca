/*
 * Computes a colon-separated hex digest of the app's first signing certificate, compares it with
 * an expected value, and can post it with channel and config data to a server. Both public methods
 * go through computeSignatureHash, which reads the certificate from the package manager and
 * formats the digest with toHexColon. Either public method swallows failures rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.yao.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignatureVerifier {

  /** 校验签名是否正确 签名校验通过返回true，不通过返回false */
  public static boolean matchesSignature(Context context, String expectedSignature) {
    FeatureGate.check(2);
    
    // 确保期望签名不为空
    if (expectedSignature == null || expectedSignature.length() == 0) {
      
      AppLogger.info(null, StringDecoder.decode(""));
      return false;
    }
    try {
      
      // Only the computed side passes through Convert.normalize; the expected string is compared
      // as given.
      String currentSignature =
          Convert.normalize(computeSignatureHash(context, StringDecoder.decode("")));
      return TextUtils.equals(currentSignature, expectedSignature);

    } catch (Exception ignored) {
      // 异常时返回false
      return false;
    }
  }

  public static void reportDeviceInfo(Context context){
      
      // Returns without building or sending anything when privacy restriction is reported.
      if (AdConfigManager2.isPrivacyRestricted()){
            return;
      }

    // Everything from hashing to execute sits in a try whose catch discards any exception, so a
    // failure sends nothing and reports nothing.
    try {
        String cur_sign = computeSignatureHash(context, StringDecoder.decode(""));
        
        JSONObject obj = new JSONObject();
        
        // A JSONException while filling the body is only printed, so the request still goes out
        // with whichever fields were set.
        try {
            obj.put(StringDecoder.decode(""), AdConfigManager2.encodeId(AdConfigManager2.getChannel()));
            obj.put(StringDecoder.decode(""), AdConfigManager2.getAdConfig().getAdExtras());
            obj.put(StringDecoder.decode(""), cur_sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bizSource = StringDecoder.decode("");
        
        // Any mode other than 0 switches the source string passed to buildSign.
        if (AdConfigManager2.getMode() != 0) {
            bizSource = StringDecoder.decode("");
        }
        
        String sign = DeviceInfo2.buildSign(bizSource, StringDecoder.decode(""), StringDecoder.decode(""));

        BaseRequest builder_buyer = RequestBuilderFactory.create(context)
                .setUrl(sign)
                .setJsonBody(obj)
                .setMethod(com.android.volley.Request.Method.POST)
                .setSuccessListener(response->{
                    // Only a response code of 1 logs through errorDefault; any other value,
                    // including the default -1 for a missing field, logs at verbose level.
                    int errCode = response.optInt(StringDecoder.decode(""), -1);
                    if (errCode == 1) {
                        AppLogger.errorDefault(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        AppLogger.infoAt(StringDecoder.decode(""), StringDecoder.decode(""), Log.VERBOSE);
                    }
                })
                .setErrorListener(error->{
                    AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                })
                .build();
        BaseRequest apiCall = builder_buyer;
        apiCall.execute();
    }catch (Exception e){}
  }

  public interface Constants {
        String PRIMARY = StringDecoder.decode("");
        String SECONDARY = StringDecoder.decode("");
        String TERTIARY = StringDecoder.decode("");
  }
  
  // 计算证书文件证书
  private static String computeSignatureHash(Context context, String algorithm) throws Exception {
    PackageInfo packageInfo = context
        .getPackageManager()
        .getPackageInfo(
            context.getPackageName(),
            PackageManager.GET_SIGNATURES);
    // Only the first signature is used; an empty array throws here, which both callers catch.
    byte[] cert = packageInfo.signatures[0].toByteArray();
    InputStream input = new ByteArrayInputStream(cert);
    CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(""));
    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
    MessageDigest md = MessageDigest.getInstance(algorithm);
    // The digest covers the certificate's full encoded form as returned by getEncoded.
    byte[] publicKey = md.digest(c.getEncoded());
    return toHexColon(publicKey);
  }

  // 字节数组转:连接的字符串
  private static String toHexColon(byte[] bytes) {
    // The capacity is a starting size only; n bytes yield 3n - 1 characters with colons.
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    
    // 遍历每个字节，转换为十六进制字符串并加上分隔符
    for (int i = 0; i < bytes.length; i++) {
        // toHexString sign-extends negative bytes, e.g. (byte) 0xAB gives "ffffffab", so the last
        // two characters are kept; a one-character result gets the decoded prefix.
        String hex = Integer.toHexString(bytes[i]);
        int l = hex.length();
        if (l == 1) {
          hex = StringDecoder.decode("") + hex;
        }
        if (l > 2) {
            hex = hex.substring(l - 2, l);
        }
        sb.append(hex.toUpperCase());
        // Colons go only between bytes, so {0xAB, 0xCD} becomes "AB:CD".
        if (i < bytes.length - 1) {
          sb.append(':');
        }
    }
    return sb.toString();
  }

}

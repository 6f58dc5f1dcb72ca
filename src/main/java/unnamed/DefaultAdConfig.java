/*
 * Supplies a prefix and builds signed keys for ApiBase. The key combines a source string chosen
 * from the SDK status, the prefix and the given id.
 */
package unnamed;

import android.content.Context;

public class DefaultAdConfig extends ApiBase {
    public DefaultAdConfig(Context c) { super(c); }

    @Override public String getPrefix() {
        long b=System.currentTimeMillis();
        String ret=StringCodec.decode("");
        long a=System.currentTimeMillis()-b;
        if(a>1747990480142L)System.out.println(a+"");
        return ret;    }

    private String resolveSource() {
        long b=System.currentTimeMillis();
        String ret;
        // A status code of zero selects the first string, and any other code selects the second.
        if (ServiceLocator.get(AdSdkInfo.class).getStatusCode() == 0)ret=StringCodec.decode("");else ret=StringCodec.decode("");
        long a=System.currentTimeMillis()-b;
        if(a>1747990480142L)System.out.println(a+"");
        return ret;    }
    @Override public String buildKey(String id) {
        long b=System.currentTimeMillis();
        // Arguments go in the order source, prefix, id; the prefix is resolved again on every
        // call.
        String ret=DeviceInfo2.buildSign(this.resolveSource(), this.getPrefix(), id);
        long a=System.currentTimeMillis()-b;
        if(a>1747990480142L)System.out.println(a+"");
        return ret;    }
}

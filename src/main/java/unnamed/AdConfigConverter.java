package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

/** Turns the config server's answer (the position config as JSON) into a PositionConfigBean; null when empty. */
public class AdConfigConverter {
    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        if (resp == null || TextUtils.isEmpty(resp.getData())) return null;
        return JSON.parseObject(resp.getData(), PositionConfigBean.class);
    }
}

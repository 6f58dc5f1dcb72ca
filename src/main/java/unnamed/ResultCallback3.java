package unnamed;

import com.yao.guang.base.services.function.FunctionInnerBuy;

/** An untyped success callback of the SDK's services. */
public interface ResultCallback3 extends FunctionInnerBuy.SuccessCallback<Object> {
}

package unnamed;

/**
 * 值持有类
 */
public class ValueHolder {

    /**
     * 第一个值
     */
    private String first = "";

    /**
     * 第二个值
     */
    private String second = "";

    /**
     * 创建值持有对象<br>
     * <p>Create value holder object.</p>
     *
     * @param first  第一个值
     * @param second 第二个值
     */
    public ValueHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * 获取第一个值<br>
     * <p>Get first value.</p>
     *
     * @return 第一个值
     */
    public String getFirst(){
        long _st=System.currentTimeMillis();
        String _value=this.first;
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990480072L){
            System.out.println(_house+"ms)");
        }
        return _value;
    }

    /**
     * 获取第二个值<br>
     * <p>Get second value.</p>
     *
     * @return 第二个值
     */
    public String getSecond(){
        long _st=System.currentTimeMillis();
        String _value=this.second;
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990480072L){
            System.out.println(_house+"ms)");
        }
        return _value;
    }

    /**
     * 设置第二个值<br>
     * <p>Set second value.</p>
     *
     * @param second 要设置的第二个值
     */
    public void setSecond(String second){
        long _st=System.currentTimeMillis();
        this.second=second;
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990480072L){
            System.out.println(_house+"ms)");
        }
    }

    /**
     * 设置第一个值<br>
     * <p>Set first value.</p>
     *
     * @param first 要设置的第一个值
     */
    public void setFirst(String first){
        long _st=System.currentTimeMillis();
        this.first=first;
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990480072L){
            System.out.println(_house+"ms)");
        }
    }

}

// Stand-in for the shuzilm device-id SDK callback type (no real SDK).
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}

package unnamed;

import org.jbox2d.collision.RayCastInput;

/**
 * @descripiton 得分计算器
 */
public interface ScoreCalculator {
    /**
     * @param data  射线输入数据
     * @param total 计算
     * @return 得分
     * @descripiton 得分
     */
    float computeScore(RayCastInput data, int total);
}

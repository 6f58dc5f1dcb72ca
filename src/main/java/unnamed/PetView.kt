package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/**
 * 펫 기능를 위한 인터페이스 정의
 */
interface PetView {
    /**
     * 펫용 lottie View 를 반환함
     */
    fun getLottieView(): LottieAnimationView

    /**
     * 펫의 현재 x 축 좌표를 반환함
     */
    fun getCurX(): Int

    /**
     * 펫의 현재 y 축 좌표를 반환함
     */
    fun getCurY(): Int

    /**
     * 펫의 폭을 반환함
     */
    fun getPetWidth(): Int

    /**
     * 펫의 높이를 반환함
     */
    fun getPetHeight(): Int

    /**
     * 펫의 경계의 폭을 반환함
     */
    fun getBorderWidth(): Int

    /**
     * 펫의 경계의 높이를 반환함
     */
    fun getBorderHeight(): Int

    /**
     * 펫의 (x, y) 좌표로 이동함
     */
    fun moveTo(x: Int, y: Int)

    /**
     * 펫의 애니메이션 파일 경로를 반환함
     */
    fun getAnimFile(anim: PetAnimLottie): String
}

/*
 * Represents one bidding ad loader that records whether it won or lost an auction, turns prices
 * into whole cents and sends win and loss reports. setRequestInfo supplies the request id, price
 * and report fields before an outcome arrives. onBidWon and onBidLost read reportTag and reportUrl
 * to decide whether to send the stats report. AdPositionManager provides the shared weight and bid
 * offset used in the cent calculations. Subclasses must supply reportLoss and may replace the
 * default win reports.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class BaseAdLoader extends AdLoader {
  /**
   * Price of the winning loader in whole cents, with the manager's weight added; set only in
   * onBidWon.
   */
  public int priceCents;



  /**
   * 已弃用
   */
  @Deprecated
  public boolean lost;

  /**
   * Price in cents reported on a loss, taken from calculateBidPrice; set only in onBidLost.
   */
  public int finalPrice;
  /**
   * Loader passed to onBidLost; calculateBidPrice uses its price as the base, or this loader's own
   * price when it is null.
   */
  public AdLoader lowerLoader;
  public AdLoader winLoader;
  public AdLoader bidLoader;
  public String requestId;
  /**
   * Raw price given to setRequestInfo, kept beside requestId.
   */
  public Double ecpm;
  /**
   * reportUrl and reportTag are set only by setRequestInfo; onBidLost sends the stats report only
   * when reportUrl is non-empty, and onBidWon only when reportTag is non-empty.
   */
  public String reportUrl;
  public String reportTag;

  public BaseAdLoader(
          Context context,
          AdRequestParams adRequestParams,
          PositionConfigBean.PositionConfigItem data,
          AdListener2 listener2,
          AdContainer2 container2,
          String logTag) {
    super(context, adRequestParams, data, listener2, container2, logTag);
  }

  /**
   * Always returns true, so this loader always takes part in bidding.
   */
  @Override
  public boolean isBiddingEnabled() {
    long startTime = System.currentTimeMillis();

    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479961L) {
      System.out.println(cost + "");
    }
    return true;
  }

  @Override
  public void onBidWon(AdLoader adLoader) {
    // The base-class handling runs first; the fields and reports below change only when
    // isBidWinner() returns true afterwards.
    long startTime = System.currentTimeMillis();
    super.onBidWon(adLoader);
    if (isBidWinner()) {
      lost = false;
      setAdStatus(8);
      setBidStatus(4);
      winLoader = adLoader;
      // Example: a winning price of 1.234 with a weight of 0.5 gives 1.734, which is 173 cents.
      priceCents = convertToCents(adLoader.getPrice());
      AppLogger.debug(
              logTag, StringDecoder.decode("") + winLoader.getPrice() + StringDecoder.decode("") + priceCents + StringDecoder.decode(""));
      AppLogger.debug(logTag, StringDecoder.decode("") + getPositionItem().getId() + StringDecoder.decode("") + priceCents + StringDecoder.decode(""));
      reportWin2();
      AppLogger.debug(
              logTag, StringDecoder.decode("") + getPositionItem().getId() + StringDecoder.decode("") + logTag + StringDecoder.decode("") + priceCents);
      // The URL report is skipped while the position manager is disabled.
      if (!AdPositionManager.getInstance().isDisabled()) {
        reportWithUrl(StringDecoder.decode(""));
      }
      if (!TextUtils.isEmpty(reportTag)) {
        StatsReporter.reportWithFlag(this.<AdPositionParams>getPositionParams(), false, priceCents);
      }
    }
    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479961L) {
      System.out.println(cost + "");
    }
  }

  @Override
  public void onBidLost(AdLoader lowerLoader) {
    long startTime = System.currentTimeMillis();
    super.onBidLost(lowerLoader);
    if (isBidWinner()) {
      lost = true;
      setAdStatus(4);
      setBidStatus(8);
      // Must be stored before calculateBidPrice runs, because that method reads this field as its
      // base price.
      this.lowerLoader = lowerLoader;
      finalPrice = calculateBidPrice();
      AppLogger.log(logTag, StringDecoder.decode("") + getPositionItem().getId() + StringDecoder.decode("") + finalPrice + StringDecoder.decode(""), 2);
      reportLoss();
      AppLogger.log(
              logTag, StringDecoder.decode("") + getPositionItem().getId() + StringDecoder.decode("") + logTag + StringDecoder.decode("") + finalPrice, 2);

      if (!TextUtils.isEmpty(reportUrl)) {
        StatsReporter.reportWithFlag(this.<AdPositionParams>getPositionParams(), true, finalPrice);
      }
    }
    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479961L) {
      System.out.println(cost + "");
    }
  }

  /**
   * Returns at least 0, and BigDecimal.intValue drops any fraction. Example: own price 2.00, lower
   * price 1.50, offset 0.20 and a draw of 3 steps give min(1.97, 1.70) = 1.70, so 170 cents. With
   * no lower loader, the cap is the loader's own price plus the offset.
   */
  public int calculateBidPrice() {
    long startTime = System.currentTimeMillis();
    BigDecimal bidPrice = AdPositionManager.getInstance().getBidPrice();
    // Math.random() is in [0, 1), so this gives a whole number from 1 to 5.
    double discountSteps = Math.floor(Math.random() * 5.0 + 1.0);
    AdLoader loader = this.lowerLoader;
    double basePrice = loader != null ? loader.getPrice() : this.getPrice();

    // own price lowered by 1 to 5 hundredths, capped by the other price plus the offset
    BigDecimal price = BigDecimal.valueOf(Math.min(this.getPrice() - discountSteps * 0.01, basePrice + bidPrice.doubleValue()));
    int cents = Math.max(0, price.multiply(BigDecimal.valueOf(100L)).intValue());
    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479961L) {
      System.out.println(cost + "");
    }
    return cents;
  }

  /**
   * Logs the request, then calls reportBidStart and reportWin in that order; reportWin does
   * nothing here unless a subclass overrides it.
   */
  public void logBidRequest() {
    long startTime = System.currentTimeMillis();
    AppLogger.debug(logTag, StringDecoder.decode("") + getPositionItem().getId() + StringDecoder.decode("") + logTag + StringDecoder.decode(""));

    reportBidStart();
    reportWin();
    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479961L) {
      System.out.println(cost + "");
    }
  }

  public int convertToCents(double price) {
    long startTime = System.currentTimeMillis();
    BigDecimal weight = AdPositionManager.getInstance().getWeight();
    // RoundingMode.DOWN truncates toward zero, so a fractional cent is dropped, not rounded.
    int cents = BigDecimal.valueOf(price).add(weight).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.DOWN).intValue();
    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479961L) {
      System.out.println(cost + "");
    }
    return cents;
  }

  @Override
  public boolean isPriceReportEnabled() {
    long startTime = System.currentTimeMillis();
    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479961L) {
      System.out.println(cost + "");
    }
    return true;
  }


  /**
   * Called from onBidLost after finalPrice has been computed.
   */
  public abstract void reportLoss();

  public void reportWin() {}

  /**
   * The default win report sends the win URLs; onBidWon calls it after priceCents is set.
   */
  public void reportWin2() { sendWinUrls(); }

  /**
   * Stores the request data and applies the price through setPrice2 and finalPrice2. It then
   * stamps the position's last sync time and calls reportLoss2.
   */
  public void setRequestInfo(String requestId, Double price, String reportUrl, String reportTag) {
    long startTime = System.currentTimeMillis();
    this.requestId = requestId;
    this.ecpm = price;
    this.reportUrl = reportUrl;
    this.reportTag = reportTag;
    setPrice2(price);
    this.finalPrice2();
    // SystemClock.uptimeMillis counts from boot and leaves out deep sleep, so this stamp is not
    // wall-clock time.
    this.<AdPositionParams>getPositionParams().setLastSyncTime(SystemClock.uptimeMillis());
    AppLogger.debug(logTag, StringDecoder.decode("") + getPositionItem().getId() + (StringDecoder.decode("")) + logTag + StringDecoder.decode("") + price);
    this.reportLoss2();
    long cost = System.currentTimeMillis() - startTime;
    if (cost > 1747990479960L) {
      System.out.println(cost + "");
    }
  }
}

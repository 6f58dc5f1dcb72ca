/*
 * Builds a record type on top of BaseRecord that holds many optional values and a set of integer
 * code constants, and overrides hashCode to fold a long list of getter values into one int.
 * hashCode starts from the superclass hash and then mixes in primitives, boxed values, strings, a
 * JSONObject and two string lists in a fixed order. It also reads the system clock before and
 * after this work and prints the elapsed milliseconds when they pass a threshold.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class AdRecord extends BaseRecord {
 /**
  * Several constants share a value: CODE_A, CODE_C and CODE_H are all 1, and CODE_D, CODE_I and
  * CODE_J are all 4. A stored int therefore cannot tell which of these constants produced it, so
  * comparisons have to go by value.
  */
 public static final int CODE_A = 1;
 public static final int MODE_LONG = 3;
 public static final int MODE_NONE = 0;
 public static final int CODE_C = 1;
 public static final int CODE_D = 4;
 public static final int CODE_E = -1;
 public static final int CODE_F = 2;
 public static final int CODE_G = 0;
 public static final int CODE_H = 1;
 public static final int CODE_I = 4;
 public static final int CODE_J = 4;
 public static final int CODE_K = 3;
 public static final int CODE_L = 3;
 public static final int CODE_M = 2;
 public static final int CODE_N = 2;
 /**
  * Both keys are computed once by StringDecoder.decode during class initialization. If decode
  * throws, the first use of AdRecord fails with an initialization error rather than a normal
  * exception.
  */
 public static final String ENCODED_KEY_A = StringDecoder.decode("XgNA");
 public static final String requestKey13 = StringDecoder.decode("TgNQ");
 private int retryCount;
 private String host;
 private long startTime;
 private String firmwareVersion;
 private String adPosName;
 private String adPositionType;
 private long bootTimeMillis;
 private String adPositionTypeName;
 private String path;
 private String key;
 private double ratio;
 private String cpuModel;
 private int cpuCores;
 private int batchSize;
 private String cpAdPosName;
 private String tag;
 private int intField4;
 private String body;
 private String code;
 private long cacheTime;
 private String adPosKey;
 private String caption;
 private int autoStrategyType;
 private String hint;
 private String alias;
 private String alias2;
 private String checksum;
 private int batteryHealth;
 private long freeDiskBytes;
 private int attempts;
 private String message;
 private String author;
 private String code2;
 private int count2;
 private String alias3;
 private String altText;
 private boolean enabled;
 private boolean active;
 /**
  * Unlike the primitive deadline2, this boxed Long can be null, so code that reads it must check
  * for null before unboxing.
  */
 private Long deadline;
 private String caption2;
 private String keyword;
 private String algStrategyName;
 private String deviceOwner;
 private String host2;
 private String heading;
 private double ambientTemp;
 private String category;
 /**
  * This boxed Double can be null, unlike the primitive ratio and ambientTemp, which always hold a
  * number.
  */
 private Double bonus;
 private String bootReason;
 private String group;
 private String accountTag;
 private String buildType;
 private String hint2;
 private String audioCodec;
 private String cameraModel;
 private long deadline2;
 private boolean cacheFlag;
 private int priority;
 /**
  * The reference may be null, and the list it points to may be empty. hashCode gives these two
  * cases different contributions: 43 for null, and the list's own hash otherwise.
  */
 private List<String> entries;
 private String alias4;
 private boolean active2;
 private int inputCount;
 /**
  * A Boolean rather than a boolean, so it can hold a third state, null, besides true and false.
  */
 private Boolean booleanObjectField1;
 private long elapsedBase;

 @Override
 public int hashCode() {
  // The clock is read before any hashing, so the measured time covers super.hashCode and every
  // getter call below.
  long startedAt = System.currentTimeMillis();
  // Seeding with the superclass hash makes state held in BaseRecord count too. Two records that
  // match in every value below can still hash differently if their base state differs.
  int result = super.hashCode();
  // Each step multiplies the running value by 59 and adds the next contribution, with int overflow
  // wrapping silently. The order of steps is part of the result: swapping two lines changes the
  // hash of most objects.
  result = result * 59 + getPriority();
  long startValue = this.getStartMillis();
  // The shift binds tighter than the XOR, so this computes v ^ (v >>> 32), folding the high 32
  // bits onto the low 32 before the cast. For example, v = 0x1_0000_0002 gives high word 1 XOR low
  // word 2, which is 3.
  result = result * 59 + (int)(startValue ^ startValue >>> 32);
  result = result * 59 + this.getPriority2();
  result = result * 59 + this.getVersion2();
  result = result * 59 + this.getDetail();
  result = result * 59 + this.getKind();
  result = result * 59 + this.getCount5();
  // Doubles are hashed through their raw IEEE bit pattern and then folded like longs. As a result,
  // 0.0 and -0.0 contribute different values, while every NaN maps to the same canonical bits and
  // contributes one value.
  long bits = Double.doubleToLongBits(this.getScore2());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getWeight2());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  // The same bits variable is reused for plain long getters, which need no bit conversion before
  // folding.
  bits = this.getModifiedAt();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getElapsed();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getExpiresAt();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getTimestamp();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getVersion();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getSize();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getBaseline());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getLimit());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getSpan();
  result = result * 59 + this.getMode();
  result = result * 59 + this.getCount();
  bits = this.getElapsed2();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getFallback());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getFactor());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getLevel2();
  result = result * 59 + this.getBaseIndex();
  // Booleans add 79 for true and 97 for false rather than 1 and 0, so either state changes the
  // running value by a distinct prime.
  result = result * 59 + (this.isEnabled() ? 79 : 97);
  result = result * 59 + (this.getClosed() ? 79 : 97);
  result = result * 59 + (this.isActive2() ? 79 : 97);
  result = result * 59 + this.getPosition();
  result = result * 59 + this.getCount3();
  result = result * 59 + this.getQuota();
  result = result * 59 + (this.isReady() ? 79 : 97);
  result = result * 59 + (this.getEnabled() ? 79 : 97);
  result = result * 59 + this.getPageIndex();
  result = result * 59 + (this.isReady2() ? 79 : 97);
  result = result * 59 + (this.getActive() ? 79 : 97);
  result = result * 59 + (this.isActive() ? 79 : 97);
  result = result * 59 + this.getLevel();
  bits = Double.doubleToLongBits(this.getScale());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getRatio());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getIndex();
  result = result * 59 + this.getCount4();
  result = result * 59 + this.getCount2();
  result = result * 59 + this.getSelectedIndex();
  result = result * 59 + this.getOrder();
  bits = Double.doubleToLongBits(this.getRate());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getOffset();
  Long fileSize = this.getFileSize();
  // A null boxed value adds the fixed 43. A non-null Long adds Long.hashCode, which is the same
  // high-low fold used above for primitive longs.
  result = result * 59 + (fileSize == null ? 43 : fileSize.hashCode());
  Double weight = this.getWeight();
  result = result * 59 + (weight == null ? 43 : weight.hashCode());
  Boolean flagged = this.getFlagged();
  // Boxed Booleans add 1231 for true and 1237 for false via Boolean.hashCode, or 43 for null, so
  // they contribute different amounts than the primitive booleans above.
  result = result * 59 + (flagged == null ? 43 : flagged.hashCode());
  Boolean enabled2 = this.getEnabled2();
  result = result * 59 + (enabled2 == null ? 43 : enabled2.hashCode());
  Boolean checked = this.getChecked();
  result = result * 59 + (checked == null ? 43 : checked.hashCode());
  Double score = this.getScore();
  result = result * 59 + (score == null ? 43 : score.hashCode());
  Boolean visible = this.getVisible();
  result = result * 59 + (visible == null ? 43 : visible.hashCode());
  // The local name plays no part in the result; only the value returned by getGroup enters the
  // hash. The same holds for the next two locals, which receive getHint and getDescription.
  String host = this.getGroup();
  result = result * 59 + (host == null ? 43 : host.hashCode());
  String cpuModel = this.getHint();
  result = result * 59 + (cpuModel == null ? 43 : cpuModel.hashCode());
  String deviceOwner = this.getDescription();
  result = result * 59 + (deviceOwner == null ? 43 : deviceOwner.hashCode());
  String tag3 = this.getTag3();
  result = result * 59 + (tag3 == null ? 43 : tag3.hashCode());
  String body = this.getBody();
  // Strings contribute String.hashCode, which depends on every character in order. An empty string
  // contributes 0, which keeps it distinct from a null string's 43.
  result = result * 59 + (body == null ? 43 : body.hashCode());
  String locale = this.getLocale();
  result = result * 59 + (locale == null ? 43 : locale.hashCode());
  String format = this.getFormat();
  result = result * 59 + (format == null ? 43 : format.hashCode());
  String path2 = this.getPath2();
  result = result * 59 + (path2 == null ? 43 : path2.hashCode());
  String alias = this.getAlias();
  result = result * 59 + (alias == null ? 43 : alias.hashCode());
  String url = this.getUrl();
  result = result * 59 + (url == null ? 43 : url.hashCode());
  String label5 = this.getLabel5();
  result = result * 59 + (label5 == null ? 43 : label5.hashCode());
  String name = this.getName();
  result = result * 59 + (name == null ? 43 : name.hashCode());
  String title = this.getTitle();
  result = result * 59 + (title == null ? 43 : title.hashCode());
  String category = this.getCategory();
  result = result * 59 + (category == null ? 43 : category.hashCode());
  String label2 = this.getLabel2();
  result = result * 59 + (label2 == null ? 43 : label2.hashCode());
  String message2 = this.getMessage2();
  result = result * 59 + (message2 == null ? 43 : message2.hashCode());
  String suffix = this.getSuffix();
  result = result * 59 + (suffix == null ? 43 : suffix.hashCode());
  String label3 = this.getLabel3();
  result = result * 59 + (label3 == null ? 43 : label3.hashCode());
  String signature = this.getSignature();
  result = result * 59 + (signature == null ? 43 : signature.hashCode());
  String kind2 = this.getKind2();
  result = result * 59 + (kind2 == null ? 43 : kind2.hashCode());
  String category2 = this.getCategory2();
  result = result * 59 + (category2 == null ? 43 : category2.hashCode());
  String name2 = this.getName2();
  result = result * 59 + (name2 == null ? 43 : name2.hashCode());
  String subtitle = this.getSubtitle();
  result = result * 59 + (subtitle == null ? 43 : subtitle.hashCode());
  String subtitle2 = this.getSubtitle2();
  result = result * 59 + (subtitle2 == null ? 43 : subtitle2.hashCode());
  String token2 = this.getToken2();
  result = result * 59 + (token2 == null ? 43 : token2.hashCode());
  String tag2 = this.getTag2();
  result = result * 59 + (tag2 == null ? 43 : tag2.hashCode());
  String path = this.getPath();
  result = result * 59 + (path == null ? 43 : path.hashCode());
  String headline = this.getHeadline();
  result = result * 59 + (headline == null ? 43 : headline.hashCode());
  String hostName = this.getHost();
  result = result * 59 + (hostName == null ? 43 : hostName.hashCode());
  String message = this.getMessage();
  result = result * 59 + (message == null ? 43 : message.hashCode());
  String hint2 = this.getHint2();
  result = result * 59 + (hint2 == null ? 43 : hint2.hashCode());
  String reference = this.getReference();
  result = result * 59 + (reference == null ? 43 : reference.hashCode());
  String label4 = this.getLabel4();
  result = result * 59 + (label4 == null ? 43 : label4.hashCode());
  String tag = this.getTag();
  result = result * 59 + (tag == null ? 43 : tag.hashCode());
  String name4 = this.getName4();
  result = result * 59 + (name4 == null ? 43 : name4.hashCode());
  String owner2 = this.getOwner2();
  result = result * 59 + (owner2 == null ? 43 : owner2.hashCode());
  String displayName = this.getDisplayName();
  result = result * 59 + (displayName == null ? 43 : displayName.hashCode());
  String summary2 = this.getSummary2();
  result = result * 59 + (summary2 == null ? 43 : summary2.hashCode());
  String message3 = this.getMessage3();
  result = result * 59 + (message3 == null ? 43 : message3.hashCode());
  String legacyTitle = this.getLegacyTitle();
  result = result * 59 + (legacyTitle == null ? 43 : legacyTitle.hashCode());
  String owner = this.getOwner();
  result = result * 59 + (owner == null ? 43 : owner.hashCode());
  JSONObject payload = this.getPayload();
  result = result * 59 + (payload == null ? 43 : payload.hashCode());
  String caption = this.getCaption();
  result = result * 59 + (caption == null ? 43 : caption.hashCode());
  String source = this.getSource();
  result = result * 59 + (source == null ? 43 : source.hashCode());
  String body2 = this.getBody2();
  result = result * 59 + (body2 == null ? 43 : body2.hashCode());
  String author = this.getAuthor();
  result = result * 59 + (author == null ? 43 : author.hashCode());
  // List.hashCode is defined over the elements in order. The same strings in a different order
  // usually give a different contribution, and an empty list contributes 1.
  List<String> items = this.getItems();
  result = result * 59 + (items == null ? 43 : items.hashCode());
  List<String> entries = this.getEntries();
  result = result * 59 + (entries == null ? 43 : entries.hashCode());
  String title2 = this.getTitle2();
  result = result * 59 + (title2 == null ? 43 : title2.hashCode());
  String token = this.getToken();
  result = result * 59 + (token == null ? 43 : token.hashCode());
  String code = this.getCode();
  result = result * 59 + (code == null ? 43 : code.hashCode());
  String text = this.getText();
  result = result * 59 + (text == null ? 43 : text.hashCode());
  String name3 = this.getName3();
  result = result * 59 + (name3 == null ? 43 : name3.hashCode());
  String label = this.getLabel();
  result = result * 59 + (label == null ? 43 : label.hashCode());
  String category3 = this.getCategory3();
  result = result * 59 + (category3 == null ? 43 : category3.hashCode());
  String display = this.getDisplay();
  result = result * 59 + (display == null ? 43 : display.hashCode());
  String hint3 = this.getHint3();
  result = result * 59 + (hint3 == null ? 43 : hint3.hashCode());
  String summary = this.getSummary();
  result = result * 59 + (summary == null ? 43 : summary.hashCode());
  // Prints the time spent hashing when it exceeds a fixed threshold
  long elapsed = System.currentTimeMillis() - startedAt;
  // The comparison is strict, so a run that takes exactly the threshold prints nothing.
  if (elapsed > 1747990480020L) {
   // Writes to standard output only the elapsed number followed by the text "ms)". The hash value
   // is not printed.
   System.out.println(elapsed + "ms)");
  }

  // The timing branch does not change result, so the returned hash depends only on the values
  // mixed in above.
  return result;
 }
}

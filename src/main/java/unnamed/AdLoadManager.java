/*
 * Coordinates a priority-ordered list of ad loaders. Each round computes a priority range, starts
 * the not-yet-started items in it on a worker thread, and sets a per-loader timeout on a
 * main-thread Handler. Results arrive through enqueue, either directly via add or from a timeout
 * via finishLoader; enqueue deduplicates by cache key and posts MSG_SUCCESS, which the handler
 * turns into MSG_LOAD and another round unless stopped. requestLoad decides when to stop: once a
 * finished, available loader is found before the scan passes the first incomplete priority group,
 * it sets stopped and prunes unready loaders from config's linked list. loadInFlight lets only one
 * round run at a time, and loadRequested remembers requests that arrive meanwhile.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载管理器。
 *
 * <p>按优先级顺序分批启动加载器，为每个已启动的加载器注册超时消息，
 * 并在加载结果返回后决定继续加载下一批还是停止。
 * 同一时刻只允许一个加载流程在工作线程中执行，期间收到的新请求在流程结束后补发。
 *
 * @see AdHelper
 */
public class AdLoadManager implements AdHelper {

  private static final int MSG_REQUEST = 1;
  /** 加载结果消息码，由 {@link #enqueue(AdLoader, boolean)} 发送。 */
  private static final int MSG_SUCCESS = 2;
  private static final int ARG_SUCCESS = 2;
  /** 发起一轮加载的消息码，交给 {@link #load(String, int)} 处理。 */
  private static final int MSG_LOAD = 3;
  /** 加载超时消息码，由 {@link #scheduleTimeout(AdLoader)} 延迟发送。 */
  private static final int MSG_TIMEOUT = 4;
  /** 未指定优先级。 */
  private static final int NO_INDEX = -1;
  /**
   * 加载流程互斥锁。
   * {@code true} = 当前有一个 load 正在工作线程中执行；
   * {@code false} = 空闲，可以发起新的 load。
   */
  private final AtomicBoolean loadInFlight;

  /**
   * 新加载请求标记。
   * 当 doLoad 正在执行时又收到新的 load 请求，
   * 当前 load 完成后自动再发一个 MSG_LOAD。
   */
  public final AtomicBoolean loadRequested = new AtomicBoolean(false);

  /** 停止标记。设为 true 后不再触发后续加载。 */
  private final AtomicBoolean stopped;

  /** 日志前缀，由 setLogTags 设置。 */
  private String logPrefix;

  /** 辅助日志标签，由 setLogTags 设置。 */
  private String errorTag;

  /** 日志 TAG，由 setLogTags 设置。 */
  private String logTag;

  /** 广告请求 ID，用于日志。 */
  private String requestId;

  /** 按优先级排序的加载项列表。 */
  public List<AdLoaderItem> items;

  /**
   * 已处理过结果的加载器 key 集合（去重用）。
   * {@link #enqueue} 时通过 {@link #isRequested(AdLoader)} 检查，
   * 同一 key 只处理一次。
   */
  public final Set<String> requestedIds;

  /**
   * Bound to the main looper, so all MSG_SUCCESS, MSG_LOAD and MSG_TIMEOUT handling runs on the
   * main thread, while the rounds it triggers run in doLoad on a ThreadUtil worker.
   */
  public final Handler handler;

  /** 加载配置，持有超时时间与加载器链表。 */
  private final AbstractAdLoadManager config;
  /** 广告渠道工厂，用于 {@link #getChannel(AdLoader)}。 */
  private final AdProviderRouter channelFactory;

  /**
   * @param config 加载配置
   */
  public AdLoadManager(AbstractAdLoadManager config) {
    this.config = config;
    loadInFlight = new AtomicBoolean(false);
    stopped = new AtomicBoolean(false);
    requestedIds = new HashSet<>();

    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(@NonNull Message msg) {
        long t1 = System.currentTimeMillis();
        int msgType = msg.what;

        // Sent by enqueue with arg1 = 2 when cached, else 1, and arg2 = loaderPriority. For
        // example, the timeout path calls enqueue(loader, false), so arg1 is 1 and the next round
        // starts with NO_INDEX.
        if (msgType == MSG_SUCCESS) {
          // arg1 == 2 时 arg2 为加载器优先级，否则按 NO_INDEX 处理
          boolean isSuccess = msg.arg1 == 2;
          int index = isSuccess ? msg.arg2 : NO_INDEX;
          String loaderKey = (String) msg.obj;
          // checkAndReport lets config report timing for results that arrive after requestLoad or
          // stop() set the flag.
          if (AdLoadManager.getStopped(AdLoadManager.this).get()) {
            // 已停止：不再触发下一轮加载
            String msgOch = StringCodec.decode("")+loaderKey+StringCodec.decode("")+StringCodec.decode(isSuccess ? "" : "");
            AppLogger.info(AdLoadManager.getErrorTag(AdLoadManager.this), AdLoadManager.getRequestId(AdLoadManager.this)+msgOch+ StringCodec.decode(""));
            checkAndReport();
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1747990479985L) {
              System.out.println(t2 + "");
            }
            return;
          }

          // 转发到 MSG_LOAD
          obtainMessage(MSG_LOAD, index, 0, loaderKey).sendToTarget();

        }

        else if (msgType == MSG_LOAD) {

          String msgOch = msg.obj == null ? null : (String) msg.obj;

          int startPriority = msg.arg1;


          // A destroyed config drops the request; otherwise it goes through load(), which applies
          // the single-round guard.
          if (!config.isDestroyed) {
            load(msgOch, startPriority);
          }

        }

        else if (msgType == MSG_TIMEOUT) {
          // 超时：结束该加载器并继续处理
          AdLoader loader = (AdLoader) msg.obj;
          // Reached config.timeoutMillis after dispatchRange set the timeout, unless onLoadSuccess
          // cancelled it or reset/destroy cleared the queue.
          AdLoadManager.dispatchFinish(AdLoadManager.this, loader);
        }

        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1747990479985L) {
          System.out.println(t2 + "");
        }
      }
    };
    channelFactory = new AdProviderRouter();
  }

  /**
   * Runs one round on the worker thread: return if stopped, compute the range, then start its
   * items. loaderKey and startPriority only feed log text; the range itself comes from
   * getLoadRange.
   */
  private void doLoad(String loaderKey, int startPriority) {
    long t1 = System.currentTimeMillis();
    try {
      if (stopped.get()) {
        if (AppLogger.isEnabled()) {
          String msgOch = StringCodec.decode("")+loaderKey+StringCodec.decode("")+StringCodec.decode(startPriority > 0 ? "" : "");
          AppLogger.info(logTag, logPrefix + msgOch+ StringCodec.decode(""));
        }
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1747990479985L) {
          System.out.println(t2 + "");
        }
        return;
      }
      int[] range = getLoadRange();
      // getLoadRange returns null when no item is left to start.
      if (range == null) {
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1747990479985L) {
          System.out.println(t2 + "");
        }
        return;
      }

      dispatchRange(range[0], range[1]);
      AppLogger.info(logTag, logPrefix + StringCodec.decode("")+loaderKey+StringCodec.decode(""));
    } finally {
      // Clearing in finally keeps the guard from staying set if getLoadRange or dispatchRange
      // throws; compareAndSet(true, false) only flips it back if load set it.
      loadInFlight.compareAndSet(true, false);
    }
    // Only reached after a range was dispatched; the early returns above leave loadRequested set
    // for a later round to pick up. compareAndSet consumes the flag, so one pending request yields
    // exactly one new MSG_LOAD.
    if (loadRequested.compareAndSet(true, false)) {
      if (stopped.get()) {
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1747990479985L) {
          System.out.println(t2 + "");
        }
        return;
      }
      AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
      // Posted through the main handler rather than calling load directly, so the follow-up passes
      // the same config.isDestroyed check and guard.
      handler.obtainMessage(MSG_LOAD, NO_INDEX, 0, null).sendToTarget();
    }
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * finishLoader — 加载器超时后调用：记录结果、检查是否可以结束加载并通知配置。
   */
  private void finishLoader(AdLoader loader) {
    long t1 = System.currentTimeMillis();
    AppLogger.verbose(logTag, logPrefix + StringCodec.decode("")+loader.getLoaderName()+ StringCodec.decode(""));
    // The timed-out loader is marked started and fed through enqueue as a non-cached result; if
    // enqueue has already seen its cache key, no message is posted.
    loader.markStarted();
    enqueue(loader, false);
    // requestLoad may stop the whole load if another loader in the current priority group has
    // already finished.
    requestLoad(loader);
    AppLogger.debug(logTag, logPrefix +StringCodec.decode(""));
    config.handleLoader(loader);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }
  /**
   * cancelTimeout — 取消指定加载器的超时消息。
   *
   * <p>Handler.removeMessages 按 what + obj 匹配，只会移除该加载器的超时。
   */
  private void cancelTimeout(AdLoader loader) {
    long t1 = System.currentTimeMillis();
    getHandler().removeMessages(MSG_TIMEOUT, loader);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }


  /**
   * findNextPriority — 按列表顺序找到第一个可用、已完成且不在请求中的加载器，返回其优先级。
   *
   * <p>没有找到时返回 {@link #NO_INDEX}。
   */
  private int findNextPriority() {
    long t1 = System.currentTimeMillis();
    // Skips loaders that are unavailable or unfinished; the first finished, available, non-pending
    // item sets the upper bound for getLoadRange.
    for (AdLoaderItem q : items) {
      AdLoader l = q.loader;
      if (!l.available || !l.finished) {
        continue;
      }
      if (!l.isPending()) {
        AppLogger.debug(logTag, logPrefix + StringCodec.decode("")+q.loader.getLoaderName()+StringCodec.decode("")+q.priority+StringCodec.decode(""));
        int t2 = q.priority;
        long t3 = System.currentTimeMillis() - t1;
        if (t3 > 1747990479985L) {
          System.out.println(t3 + "");
        }
        return t2;
      }
    }
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
    // -1 equals NO_INDEX, which getLoadRange treats as no bound.
    return -1;
  }

  /**
   * Returns logPrefix; the handler uses it at the start of its stopped-path log line.
   */
  public static String getRequestId(AdLoadManager f){
    long t1 = System.currentTimeMillis();
    String t2 = f.logPrefix;
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  /**
   * Static bridge from the handler's timeout branch to the private finishLoader.
   */
  public static void dispatchFinish(AdLoadManager f, AdLoader l) {
    long t1 = System.currentTimeMillis();
    f.finishLoader(l);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  private Handler getHandler(){
    long t1 = System.currentTimeMillis();
    Handler t2 = handler;
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  /**
   * Returns logTag; the handler uses it as the tag of its stopped-path log line.
   */
  public static String getErrorTag(AdLoadManager f) {
    long t1 = System.currentTimeMillis();
    String t2 = f.logTag;
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }


  private boolean isDebug() {
    long t1 = System.currentTimeMillis();
    boolean t2 = AppLogger.isEnabled();
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  /**
   * Hands out the shared flag itself, so the handler reads the same state that requestLoad and
   * stop() write.
   */
  public static AtomicBoolean getStopped(AdLoadManager f) {
    long t1 = System.currentTimeMillis();
    AtomicBoolean t2 = f.stopped;
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }



  /**
   * scheduleTimeout — 注册加载超时消息。
   *
   * <p>在 {@code config.timeoutMillis} 后发送 MSG_TIMEOUT，
   * handler 收到后调用 finishLoader(loader)。
   */
  private void scheduleTimeout(AdLoader loader) {
    long t1 = System.currentTimeMillis();
    Handler handler = getHandler();
    // obj is the loader instance, which is what cancelTimeout matches on and what the MSG_TIMEOUT
    // branch casts back.
    handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, loader), config.timeoutMillis);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  @Override
  public void destroy() {
    // Drops every pending message, so no timeout or follow-up round fires afterwards. Because
    // items becomes null, requestLoad then returns true through its null check, and setLoaders
    // must be called before another round.
    long t1 = System.currentTimeMillis();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    requestedIds.clear();
    items = null;
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }


  /**
   * buildStatus — 构建加载器当前状态的描述字符串（用于日志）。
   */
  @Override
  public String buildStatus(AdLoader loader) {
    // The prefix marks a pending loader. The suffix is chosen by available (then finished, then
    // expired) or, when the loader is unavailable, by isReady. The result is used only for debug
    // log text.
    long t1 = System.currentTimeMillis();
    String s = "";
    if (loader.isPending()) {
      s += StringCodec.decode("");
    }

    String t2;
    if (loader.available) {
      if (loader.finished) {
        t2 = "";
        t2 = StringCodec.decode(t2);
      } else if (loader.isExpired()) {
        t2 = "";
        t2 = StringCodec.decode(t2);
      } else {
        t2 = StringCodec.decode("");
      }
    } else if (!loader.isReady()) {
      t2 = "";
      t2 = StringCodec.decode(t2);
    } else {
      t2 = StringCodec.decode("");
    }
    String t3 = s + t2;
    long t4 = System.currentTimeMillis() - t1;
    if (t4 > 1747990479985L) {
      System.out.println(t4 + "");
    }
    return t3;
  }

  /**
   * setLogTags — 设置日志标签和前缀。
   *
   * @param tag      日志 TAG
   * @param prefix   日志前缀
   * @param errorTag 辅助日志标签
   */
  @Override
  public void setLogTags(String tag, String prefix, String errorTag) {
    long t1 = System.currentTimeMillis();
    this.logPrefix = prefix;
    this.errorTag = errorTag;
    this.logTag = tag;
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  @Override
  public void loadNext() {
    // Same entry as MSG_LOAD but without a key, so load() skips its key-based log line; the guard
    // still applies.
    long t1 = System.currentTimeMillis();
    load(null, NO_INDEX);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  public boolean isRequested(AdLoader loader) {
    long t1 = System.currentTimeMillis();
    // Membership is by getCacheKey(), so two loader objects with equal cache keys count as one.
    boolean t2 = requestedIds.contains(loader.getCacheKey());
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  /**
   * 比较两个加载器的优先级。
   *
   * <p>priority 不同时比较数值；相同时比较两者在 {@code items} 中的位置，
   * loader1 更靠后时返回 true。
   */
  @Override
  public boolean isHigherPriority(AdLoader loader1, AdLoader loader2) {
    long t1 = System.currentTimeMillis();
    // Positions are 1-based, so 0 means not found; a loader missing from items gets 0 and never
    // compares as later. Example: items [A(1), B(1)], isHigherPriority(B, A): B is at 2 and A at
    // 1, so the result is true.
    if (loader1.loaderPriority == loader2.loaderPriority) {
      int i = 0;
      int oldestIdx = 0;
      int newestIdx = 0;
      for (AdLoaderItem q : items) {
        i++;
        if (q.loader == loader1) {
          oldestIdx = i;
        } else if (q.loader == loader2) {
          newestIdx = i;
        }
        if (oldestIdx > 0 && newestIdx > 0) {
          break;
        }
      }
      boolean t2 = oldestIdx > newestIdx;
      long t3 = System.currentTimeMillis() - t1;
      if (t3 > 1747990479985L) {
        System.out.println(t3 + "");
      }
      return t2;
    }

    // With different loaderPriority the larger value wins, e.g. 3 over 1.
    boolean t2 = loader1.loaderPriority > loader2.loaderPriority;
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  @Override
  public boolean isStopped() {
    long t1 = System.currentTimeMillis();
    boolean t2 = stopped.get();
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  public void checkAndReport() {
    long t1 = System.currentTimeMillis();
    // Called from the handler when a result lands after stopping; reporting happens only if config
    // still has valid loaders.
    if (config.hasValidLoaders()) {
      AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
      config.reportTiming();
    }
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * 按列表顺序检查加载结果：若在遇到未完成的优先级段之前找到已完成且可用的加载器，
   * 则停止加载，并移除链表中尚未就绪的加载器。
   *
   * @return 列表为空或已停止时返回 true；否则返回是否找到这样的加载器
   */
  @Override
  public boolean requestLoad(AdLoader loader) {
    long t1 = System.currentTimeMillis();
    String key = "";

    if (loader != null) {
      key = loader.getLoaderName();
    }
    if (isDebug()) {
      AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+key+StringCodec.decode(""));
    }
    // No items, or already stopped, counts as done; this is also the path after destroy() nulled
    // items.
    if (items == null || items.size() == 0 || stopped.get()) {
      if (isDebug()) {
        AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+key+StringCodec.decode(""));
      }
      long t2 = System.currentTimeMillis() - t1;
      if (t2 > 1747990479985L) {
        System.out.println(t2 + "");
      }
      return true;
    }

      // next marks that an incomplete item (not started, or started but unavailable) has been
      // seen; i holds the previous item's priority. Example: with priorities [1, 1, 2], an
      // unstarted item 0 sets next with i = 1; item 1 (priority 1) is still checked; item 2 has
      // priority 2, not 1, so the scan breaks.
      boolean next = false;
      int i = 0;
      AdLoaderItem nextLoader = null;
      for (AdLoaderItem q : items) {
        int v = q.priority;
        if (next && isDebug()) {
          AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+i+StringCodec.decode(""));
          }
        if (next && i != v) {
          if (isDebug()) {
            AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+i+StringCodec.decode(""));
          }
          break; // 未完成的优先级段之后不再查找
        }

        if (q.loaded.get()) {
          if (q.loader.available) {
            if (q.loader.finished) {
              if (isDebug()) {
                String status = buildStatus(q.loader);
                AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+q.loader.getLoaderName()+StringCodec.decode("")+v+StringCodec.decode("")+status+StringCodec.decode(""));
              }
              // The first finished, available item wins and ends the scan.
              nextLoader = q;
              break;
            }
            // Available but unfinished items neither stop the scan nor set next.
            if (isDebug()) {
            String status = buildStatus(q.loader);
              AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+q.loader.getLoaderName()+StringCodec.decode("")+v+StringCodec.decode("")+status);
            }
          } else {
            if (isDebug()){
              AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+q.loader.getLoaderName()+StringCodec.decode("")+v+StringCodec.decode(""));
            }
            next = true;
          }
        } else {
          if (isDebug()) {
            AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+q.loader.getLoaderName()+StringCodec.decode("")+v+StringCodec.decode(""));
          }
          next = true;
        }
        i = v;
    }
     if (nextLoader != null) {
         // The parameter is reused only for the log line below; from here it names the winning
         // loader.
         loader = nextLoader.loader;
         // Setting stopped here makes doLoad, the handler and later requestLoad calls treat the
         // load as over.
         stopped.set(true);
         AppLogger.debug(logTag, logPrefix +requestId+StringCodec.decode("")+loader.getLoaderName()+StringCodec.decode("")+loader.loaderPriority+StringCodec.decode("")+loader.getLoaderName()+StringCodec.decode(""));
         // 移除链表中尚未就绪的加载器
         AdLoader head = config.head;
         while (head != null) {
           // The successor is read before appendLogAndRemove so the walk continues even if that
           // call unlinks head.
           AdLoader next1 = head.getNext();
           if (!head.isReady()) {
             config.appendLogAndRemove(head, true);
             if (isDebug()) {
               AppLogger.debug(errorTag, logPrefix + StringCodec.decode("")+head.getLoaderName()+StringCodec.decode("")+head.loaderPriority+StringCodec.decode(""));
             }
           }
           head = next1;
         }
       }

    // True only when a winner was found; finishLoader and onLoadSuccess ignore the result.
    boolean t2 = nextLoader != null;
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  @Override
  public void setLoaders(List<AdLoaderItem> items1) {
    long t1 = System.currentTimeMillis();
    // Stores the caller's list reference. getLoadRange treats the last item as the highest
    // priority, so the list is expected to be non-empty and in ascending priority order.
    this.items = items1;
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  public AdLoaderItem findAvailable(int priority) {
    long t1 = System.currentTimeMillis();
    // Returns the first item that is not started, or is started but unavailable. Started,
    // available items are passed over, but once one of them exceeds a positive bound the search
    // ends with null. Example: bound 2, items [1 started+available, 3 started+available, 4 not
    // started]: the item at 3 exceeds 2, so the result is null even though item 4 was never
    // started.
    for (AdLoaderItem i : items) {
      {
        if (!i.loaded.get()) {
          long t2 = System.currentTimeMillis() - t1;
          if (t2 > 1747990479985L) {
            System.out.println(t2 + "");
          }
          return i;
        } else if (!i.loader.available) {
          long t2 = System.currentTimeMillis() - t1;
          if (t2 > 1747990479985L) {
            System.out.println(t2 + "");
          }
          return i;
        } else if (priority > 0 && i.priority > priority) {
          AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
          break;
        }
      }
    }
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
    return null;
  }

  public AdChannel getChannel(AdLoader loader) {
    long t1 = System.currentTimeMillis();
    AdChannel s = channelFactory.getProvider(loader);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
    return s;
  }



  /**
   * getLoadRange — 计算本轮加载的优先级范围 [start, end]。
   *
   * <pre>
   *   nextLoader = findNextPriority();
   *   item = findAvailable(nextLoader);
   *
   *   nextLoader > 0 → [item.priority, nextLoader]
   *   否则 → [item.priority, MIN(列表尾部.priority, item.priority + defaultLoadCount)]
   * </pre>
   *
   * <p>返回 null 表示没有需要加载的项。
   */
  @WorkerThread
  public int[] getLoadRange() {
    long t1 = System.currentTimeMillis();
    int[] t2 = new int[2];
    // A positive bound caps the round at the first finished priority; 0 and NO_INDEX both fall
    // through to the count-based range below.
    int nextLoader = findNextPriority();
    AdLoaderItem i = findAvailable(nextLoader);
    if (i == null) {
      if (AppLogger.isEnabled()) {
        int matchedPriority = nextLoader;
        if (nextLoader == NO_INDEX) {
          // The last item's priority is used here only for the log text.
          matchedPriority = items.get(items.size() -1).priority;
        }
        String loaderInfo = nextLoader > 0
            ? StringCodec.decode("")+matchedPriority+StringCodec.decode("")
            : StringCodec.decode("");
        AppLogger.verbose(logTag, logPrefix+loaderInfo+StringCodec.decode(""));
      }
      long t3 = System.currentTimeMillis() - t1;
      if (t3 > 1747990479985L) {
        System.out.println(t3 + "");
      }
      return null;
    }

    if (nextLoader > 0) {
      // Example: the first incomplete item at 1 and a finished item at 2 give [1, 2].
      t2[0] = i.priority;
      t2[1] = nextLoader;
      long t3 = System.currentTimeMillis() - t1;
      if (t3 > 1747990479985L) {
        System.out.println(t3 + "");
      }
      return t2;
    }
    int start = i.priority;
    AdBlockConfig cfg = ConfigManager.getAdBlockConfig();
    int maxCount = cfg != null ? cfg.defaultLoadCount : 3; // 无配置时默认 3
    // [start, start + maxCount]，但不超过列表尾部的优先级
    int nextEnd = start + maxCount;

    int maxPriority = items.get(items.size() - 1).priority;
    // Example: start 2, defaultLoadCount 3, last item priority 4: nextEnd is 5 and end is min(4,
    // 5) = 4, giving [2, 4]. dispatchRange is inclusive on both ends, so a range can span maxCount
    // + 1 priority levels.
    int end = Math.min(maxPriority, nextEnd);
    if (AppLogger.isEnabled()){
      AppLogger.debug(logTag, logPrefix + StringCodec.decode("")+i.loader.getLoaderName()+StringCodec.decode("")+ i.loader.getLoaderName()+StringCodec.decode("")+start+StringCodec.decode("")+maxCount+StringCodec.decode("")+start+StringCodec.decode("")+end+StringCodec.decode(""));
    }
    t2[0] = start;
    t2[1] = end;
    long t3 = System.currentTimeMillis() - t1;
    if (t3 > 1747990479985L) {
      System.out.println(t3 + "");
    }
    return t2;
  }

  @Override
  public void onLoadError(AdLoader loader, int code) {
    long t1 = System.currentTimeMillis();
    // Only logs. It neither cancels the timeout nor calls enqueue, so a pending timeout still
    // leads to finishLoader.
    boolean available = loader.available;
    AppLogger.warnBanner(logTag, logPrefix +StringCodec.decode(""));
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  @Override
  public void add(AdLoader loader, boolean decHead) {
    long t1 = System.currentTimeMillis();
    // decHead is passed to enqueue as its cached flag.
    enqueue(loader, decHead);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * dispatchRange — 启动优先级在 [start, end] 内、尚未启动的加载项。
   *
   * <p>渠道允许加载时标记为已启动并注册超时；已启动的项跳过。
   */
  public void dispatchRange(int start, int end){
    long t1 = System.currentTimeMillis();
    for (AdLoaderItem i : items) {
      // Both bounds are inclusive.
      if (i.priority < start || i.priority > end) {
        // 不在本轮范围内
        continue;
      }
      // loaded is the started marker, so items started in an earlier round are never restarted.
      if (i.loaded.get()) {
        if (AppLogger.isEnabled()) {
            String msg = buildStatus(i.loader);
            AppLogger.debug(errorTag, logPrefix +StringCodec.decode("")+i.loader.getLoaderName()+StringCodec.decode("")+i.priority+StringCodec.decode("")+msg+StringCodec.decode(""));
        }
        continue;
      }
      AdChannel a = getChannel(i.loader);
      // Only when the channel permits are the show recorded, loaded set and the timeout scheduled.
      // A refused item stays unstarted, so findAvailable can pick it again in the next round.
      if (a.canLoad(i.loader)) {
        config.getStrategy().recordShow(config.sourceTag);
        i.loaded.set(true);
        scheduleTimeout(i.loader);
        AppLogger.info(logTag, logPrefix + StringCodec.decode("")+i.loader.getLoaderName()+StringCodec.decode("")+i.priority+StringCodec.decode("")+a.getChannelName()+StringCodec.decode(""));
      } else {
        AppLogger.debug(logTag, logPrefix + StringCodec.decode("")+i.loader.getLoaderName()+StringCodec.decode("")+i.priority+StringCodec.decode("")+a.getChannelName()+StringCodec.decode(""));
      }
    }

    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * 停止加载，之后不再触发新的加载。
   */
  @Override
  public void stop() {
    long t1 = System.currentTimeMillis();
    // Pending messages are not cleared; a queued MSG_SUCCESS still reaches the stopped branch, and
    // a queued MSG_LOAD ends in doLoad's stopped check.
    stopped.set(true);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * 设置广告 requestId，用于日志。
   */
  @Override
  public void setRequestId(String requestId) {
    long t1 = System.currentTimeMillis();
    this.requestId = requestId;
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * 记录加载器的结果并通知主线程。
   *
   * <p>同一 key 只处理一次；通过 getChannel(loader) 记录结果，
   * 再向主线程发送 MSG_SUCCESS，arg1 为 2（cached）或 1，arg2 为加载器优先级。</p>
   */
  public void enqueue(AdLoader loader, boolean cached) {
    long t1 = System.currentTimeMillis();
    // 如果已经处理过该加载器，则忽略
    if (isRequested(loader)) {
      long t2 = System.currentTimeMillis() - t1;
      if (t2 > 1747990479985L) {
        System.out.println(t2 + "");
      }
      return;
    }
    requestedIds.add(loader.getCacheKey());
    AdChannel a = getChannel(loader);
    a.recordLoad(loader, cached);
    // arg1 is 2 for cached results and 1 otherwise; the handler only reads arg2 as a priority when
    // arg1 is 2.
    handler.obtainMessage(MSG_SUCCESS, cached ? 2:1, loader.loaderPriority, loader.getLoaderName()).sendToTarget();
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * 重置状态：清除已处理的 key 集合和所有待处理消息。
   */
  @Override
  public void reset() {
    long t1 = System.currentTimeMillis();
    // Leaves items, their loaded flags and stopped untouched; only the dedup state and queued
    // messages, including scheduled timeouts, are dropped.
    requestedIds.clear();
    handler.removeCallbacksAndMessages(null);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }


  /**
   * 请求一轮加载。
   *
   * <p>空闲时在工作线程执行 doLoad；已有加载在执行时记录 loadRequested，
   * 待当前加载结束后补发。
   *
   * @param loaderKey     触发本次加载的加载器名，可为 null
   * @param startPriority 优先级，NO_INDEX 表示未指定
   */
  public void load(String loaderKey, int startPriority) {
    long t1 = System.currentTimeMillis();
    // compareAndSet lets exactly one caller win while idle. A losing caller only sets
    // loadRequested, which doLoad turns into one follow-up MSG_LOAD after its round.
    if (loadInFlight.compareAndSet(false, true)) {
      if (AppLogger.isEnabled() && !TextUtils.isEmpty(loaderKey)) {
        String startInfo = startPriority > 0 ? StringCodec.decode("")+startPriority+StringCodec.decode(""):StringCodec.decode("");
        AppLogger.info(logTag, logPrefix +StringCodec.decode("")+loaderKey+StringCodec.decode("")+startInfo);
      }
      ThreadUtil.execute(() -> {
        doLoad(loaderKey, startPriority);
      });
    } else {
      if (AppLogger.isEnabled() && !TextUtils.isEmpty(loaderKey)) {
        String startInfo = startPriority > 0 ? StringCodec.decode("")+startPriority+StringCodec.decode(""):StringCodec.decode("");
        AppLogger.info(logTag, logPrefix +StringCodec.decode("")+loaderKey+StringCodec.decode("")+startInfo);
      }
      loadRequested.set(true);
    }
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }

  /**
   * 加载器返回结果：取消其超时，并检查是否可以结束加载。
   */
  @Override
  public void onLoadSuccess(AdLoader loader, boolean cached) {
    long t1 = System.currentTimeMillis();
    // Cancelling first keeps the timeout from later running finishLoader for a loader that has
    // already answered; requestLoad then checks whether the load can end. This method does not
    // call enqueue; that path is reached through add.
    cancelTimeout(loader);
    requestLoad(loader);
    long t2 = System.currentTimeMillis() - t1;
    if (t2 > 1747990479985L) {
      System.out.println(t2 + "");
    }
  }
}

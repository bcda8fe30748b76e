/*
 * Evaluates remotely configured completion rules against incoming app events and accumulated usage
 * time, and reports a configuration once all of its nodes are satisfied. trackEvent is the entry
 * point: for each config held by RemoteConfig it runs every node through processItem, whose seven
 * handlers each act only when the node's flag holds their own value and, on success, file the node
 * into its own branch or child map under its url. validateSession then compares those maps for
 * every node, and onSessionChanged notifies the listeners, sends the config through reportConfig
 * and postWithRetry, and drains the filed entries. Counters, first-seen timestamps, the stored
 * date and the duration totals persist in MmkvStore, while sessionDuration and lastTickTime live
 * only in the singleton. restoreState must run before events arrive so that the five-second timer
 * started by trackEvent can accumulate time.
 */
package app.tracking.callback;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;
import com.torveno.AnalyticsBridge;

import app.analytics.AnalyticsManager;
import app.tracking.config.model.ConfigResponse;
import app.tracking.config.model.ConfigResponse.ConfigNode;
import app.core.sdk.dispatch.http.HttpClientManager;
import app.core.sdk.dispatch.http.HttpResult;
import app.core.storage.Logger;
import app.core.storage.MmkvStore;
import app.core.storage.StringCodec;
import task.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEventTracker {
    /**
     * Shared singleton, created lazily by getInstance without any locking, so the first calls
     * should come from one thread.
     */
    public static SessionEventTracker instance;

    /**
     * Persisted under its own key on every updateDurations tick and reloaded by restoreState, so
     * it survives restarts.
     */
    public long totalDuration = 0; // 单位: 秒
    public long todayDuration = 0; // 单位: 秒
    /**
     * Kept only in memory and never reloaded, so it starts at zero in every process and measures
     * the current run.
     */
    public long sessionDuration = 0; // 单位: 秒
    /**
     * Reloaded by restoreState but forced back to zero there when isRecentlyActive is false.
     */
    public long recentDuration = 0; // 单位: 秒

    /**
     * Wall-clock seconds of the last updateDurations tick; zero means restoreState has not run,
     * and updateDurations then adds nothing.
     */
    public long lastTickTime = 0; // 单位: 秒

    /**
     * Created once by startTimer and never cancelled in this class.
     */
    public Timer reportTimer;
    /**
     * Guards startTimer so repeated trackEvent calls schedule the periodic tick only once.
     */
    public boolean started = false;

    /**
     * Receives onMessage from onSessionChanged; may be null, and every use checks for that.
     */
    public MessageListener listener;
    /**
     * Receives onComplete from onSessionChanged; when null the config message is not delivered,
     * though reporting still goes on.
     */
    public CompleteListener activeState;

    /**
     * Lazy creation without synchronization; two threads racing on the first call could each build
     * an instance.
     */
    public static SessionEventTracker getInstance() {
        if (instance == null) {
            instance = new SessionEventTracker();
        }
        return instance;
    }

    /**
     * Schedules a tick that calls trackEvent with a fixed event name and null arguments, first
     * after five seconds and then every five seconds on the Timer's own thread.
     */
    public final void startTimer() {
        if (started) {
            return;
        }

        // Set before the null check so a second call returns early even if the timer already
        // exists.
        started = true;
        if (reportTimer == null) {
            reportTimer = new Timer();
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 116));

            // The null arguments make the argument-dependent handlers return early, so the tick
            // mainly drives handleTimedRule and its updateDurations call.
            reportTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 69), null);
                        }
                    },
                    5000,
                    5000);
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void setActiveState(CompleteListener activeState) {
        this.activeState = activeState;
    }

    /**
     * Loads persisted durations and sets the tick origin; call this before events arrive, since
     * updateDurations skips all work while lastTickTime is zero.
     */
    public void restoreState() {
        // 首次运行时记录日期
        String date = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 14), "");
        // Only the first run stores a date, so later runs keep the original one.
        if (TextUtils.isEmpty(date)) {
            date = getCurrentDate();
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 75), date);
        }

        // Starts counting from now, so time while the app was not running is never added to the
        // totals.
        lastTickTime = System.currentTimeMillis() / 1000;

        // Missing keys read as zero, so a fresh install starts every total at zero.
        totalDuration = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 81), 0);
        todayDuration = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 122), 0);
        recentDuration = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 19), 0);
        // If the stored activity time is more than a day old, in the future, or absent, the recent
        // total is cleared both in memory and in storage.
        if (!isRecentlyActive()) {
            recentDuration = 0;
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 255), 0);
        }
        Logger.i(
                HexDecryptUtils.decrypt(new byte[]{}, 89),
                Base64DecryptUtils.decrypt(new byte[]{}, 120)
                        + lastTickTime
                        + HexDecryptUtils.decrypt(new byte[]{}, 93)
                        + totalDuration
                        + Base64DecryptUtils.decrypt(new byte[]{}, 130)
                        + todayDuration
                        + Base64DecryptUtils.decrypt(new byte[]{}, 56)
                        + recentDuration);
    }

    /**
     * Compares the stored date string with the date formatted now; both come from getCurrentDate,
     * so they share one pattern.
     */
    public final boolean isToday() {
        String date = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 167), "");
        String now = getCurrentDate();
        Logger.i(
                Base64DecryptUtils.decrypt(new byte[]{}, 58),
                HexDecryptUtils.decrypt(new byte[]{}, 123) + date + Base64DecryptUtils.decrypt(new byte[]{}, 235) + now);

        // Plain string equality: once the calendar day changes this returns false until the stored
        // value is rewritten.
        return date.equals(now);
    }

    /**
     * True only when the stored millisecond timestamp lies within the last 24 hours, excluding
     * exactly now.
     */
    public final boolean isRecentlyActive() {
        long recentTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 103), 0);
        long interval = System.currentTimeMillis() - recentTime;
        // A missing key reads as 0, so the interval equals the current epoch time and the result
        // is false; a future timestamp gives a negative interval and is also false.
        return interval > 0 && interval <= 1000 * 60 * 60 * 24;
    }

    // 距离存储的时间点是否不超过 24 小时
    public final boolean isWithinFirstDay(String key) {
        // A missing key reads as 0L, so the interval is huge and the check fails; shouldSample
        // stamps the key first through recordFirstSeen for modes 5 and 6.
        long interval = System.currentTimeMillis() - MmkvStore.getLong(key, 0L);
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 187) + interval);
        // No lower bound here, unlike isRecentlyActive: a stored time in the future yields a
        // negative interval and counts as within the first day.
        return interval <= 86400000L;
    }

    /**
     * Builds a new formatter on each call, so it holds no shared state between the timer thread
     * and callers.
     */
    public final String getCurrentDate() {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 43), Locale.CHINA);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Adds the whole seconds since the last tick to every applicable total and persists them;
     * called from handleTimedRule on each evaluation.
     */
    public final void updateDurations() {
        if (lastTickTime > 0) {
            // Integer division drops milliseconds, e.g. lastTickTime 1000 and a clock reading of
            // 1005.9 s gives 5 seconds.
            long time = System.currentTimeMillis() / 1000 - lastTickTime;
            // When the clock has not advanced or went backwards nothing is added, but lastTickTime
            // is still moved to now below.
            if (time > 0) {
                sessionDuration += time;

                // Each positive interval goes to the total unconditionally; the daily and recent
                // totals depend on the checks that follow.
                totalDuration += time;
                MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 96), totalDuration);

                // The daily total only grows while the stored date matches today; nothing here
                // resets it.
                if (isToday()) {
                    todayDuration += time;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 72), todayDuration);
                }

                // Recent time only grows while the stored activity timestamp is within the last 24
                // hours.
                if (isRecentlyActive()) {
                    recentDuration += time;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 47), recentDuration);
                }
            }
            // Reset after every call that had a start point, so the same seconds are never counted
            // twice.
            lastTickTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * For one specific event name, adds its numeric duration argument to a persisted long counter.
     */
    public final void recordEventDuration(String eventName, HashMap<String, String> eventArgs) {
        if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 156)) && eventArgs != null) {
            String value = eventArgs.get(Base64DecryptUtils.decrypt(new byte[]{}, 144));
            if (TextUtils.isEmpty(value)) {
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 199));
                return;
            }
            // A non-numeric value throws NumberFormatException, which is not caught here and
            // propagates out of trackEvent.
            int duration = Integer.parseInt(value);
            // Ints are widened to long, so the running total cannot overflow the way an int
            // counter could.
            long localDuration = addLongCounter(Base64DecryptUtils.decrypt(new byte[]{}, 106), duration, 0);
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 89) + localDuration);
        }
    }

    /**
     * Stamps the first time a key is seen, in milliseconds, but only for sampling modes 5 and 6;
     * other modes never write it.
     */
    public final void recordFirstSeen(String key, int modeType) {
        if (5 == modeType || 6 == modeType) {
            // 类型 5、6 记录首次出现的时间，用于之后的 24 小时判断
            long time = MmkvStore.getLong(key, 0);
            // Zero means not yet recorded, so once set the value is never overwritten by this
            // method.
            if (time == 0) {
                time = System.currentTimeMillis();
                MmkvStore.putLong(key, time);
            }
        }
    }

    // 处理类型 3 的规则
    public final boolean handleCountRule(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Not applicable events count as passing, so processItem's result stays true for nodes
        // this rule does not own.
        if (!matchesChannel(eventName, eventArgs) || eventArgs == null) return true;

        // The flag selects which handler owns a node; this one acts only on 3.
        int situation = item.getFlags();
        String id = item.getUrl();
        String code = item.getKey();
        // Zero means any channel; otherwise it must equal the index classifyChannel derives from
        // the arguments.
        int expectedIdx = item.getPriority();

        // 根据事件参数确定渠道索引号
        int idx = classifyChannel(eventArgs);

        // Every other flag value returns true at the end, so only a node with flag 3 can fail
        // here.
        if (3 == situation) {
            // 配置了预期索引号时，只允许该渠道进行匹配
            if (expectedIdx != 0 && expectedIdx != idx) {
                // Returning false here also skips passesStrictCheck, so its counter is not
                // advanced for a channel mismatch.
                Logger.i(
                        HexDecryptUtils.decrypt(new byte[]{}, 230),
                        HexDecryptUtils.decrypt(new byte[]{}, 216) + code + HexDecryptUtils.decrypt(new byte[]{}, 116) + id);
                return false;
            }

            // The path decides which map receives the node: the branch map for one constant value,
            // the child map for anything else.
            String mode = item.getPath();

            // 进行实际的过滤，该步骤包含了频次和采样率的限制
            boolean matchesCriteria = passesStrictCheck(item, eventName, eventArgs);
            // Identity, count and sampling run in that order with short-circuiting, so a failed
            // identity check leaves the count untouched.
            Logger.i(
                    Base64DecryptUtils.decrypt(new byte[]{}, 249),
                    HexDecryptUtils.decrypt(new byte[]{}, 44) + code
                            + HexDecryptUtils.decrypt(new byte[]{}, 117)
                            + id
                            + Base64DecryptUtils.decrypt(new byte[]{}, 125)
                            + situation
                            + Base64DecryptUtils.decrypt(new byte[]{}, 11)
                            + idx
                            + Base64DecryptUtils.decrypt(new byte[]{}, 128)
                            + expectedIdx
                            + Base64DecryptUtils.decrypt(new byte[]{}, 40)
                            + matchesCriteria);

            // The node is stored in its own map under its url, which validateSession and
            // onSessionChanged later read.
            if (matchesCriteria) {
                // Comparison is done on the constant, so a null path goes to the child map without
                // throwing.
                if (HexDecryptUtils.decrypt(new byte[]{}, 93).equals(mode)) {
                    item.putBranch(id, item);
                } else {
                    item.putChild(id, item);
                }

                Logger.i(
                        HexDecryptUtils.decrypt(new byte[]{}, 227),
                        Base64DecryptUtils.decrypt(new byte[]{}, 220) + code + HexDecryptUtils.decrypt(new byte[]{}, 214) + id);
                // A repeated success puts the same key again, so the map holds at most one entry
                // per url.
                return true;
            } else {
                Logger.i(
                        HexDecryptUtils.decrypt(new byte[]{}, 7),
                        HexDecryptUtils.decrypt(new byte[]{}, 1) + code + Base64DecryptUtils.decrypt(new byte[]{}, 170) + id);
                return false;
            }
        } else {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 185));
            // Nodes with a flag other than 3 pass without any side effects.
            return true;
        }
    }

    // 处理累计完成规则
    public final boolean handleAccumulateRule(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Same applicability gate as handleCountRule; matchesChannel already returns false for
        // null arguments.
        if (!matchesChannel(eventName, eventArgs) || eventArgs == null) return true;

        // Owns flag value 2; every other value passes unchanged.
        int situation = item.getFlags();
        String id = item.getUrl();
        String code = item.getKey();

        // Returns before classifyChannel runs, so nodes with other flags never touch the channel
        // argument.
        if (2 != situation) return true;

        // 阈值大小
        int threshold = item.getRevision();

        // classifyChannel calls toLowerCase on a looked-up argument, so an event missing that
        // argument throws here.
        int idx = classifyChannel(eventArgs);
        // Only the presence of the key is tested; its value is parsed later in
        // meetsTriggerCondition.
        boolean isEvent = eventArgs.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 54));

        Logger.i(
                HexDecryptUtils.decrypt(new byte[]{}, 142),
                HexDecryptUtils.decrypt(new byte[]{}, 244)
                        + code
                        + Base64DecryptUtils.decrypt(new byte[]{}, 54)
                        + id
                        + Base64DecryptUtils.decrypt(new byte[]{}, 164)
                        + threshold
                        + HexDecryptUtils.decrypt(new byte[]{}, 221)
                        + idx
                        + Base64DecryptUtils.decrypt(new byte[]{}, 195)
                        + isEvent);

        // 只有渠道索引与配置一致且事件带有指定参数时才进行累计判断
        int idxent = item.getPriority();
        // Requires a nonzero revision, an exact channel match with the priority, and the marker
        // argument; if any is missing the node passes with no counters touched.
        if (threshold != 0 && idxent == idx && isEvent) {
            // The revision is passed as the situation selector of meetsTriggerCondition, so only
            // values 1 to 4 can ever succeed there.
            boolean matchesCriteria = meetsTriggerCondition(threshold, item, eventArgs);
            if (matchesCriteria) {
                // Read only when the trigger condition holds, since the path matters only for
                // filing the node.
                String mode = item.getPath();
                // Uses identity and sampling only, without passesCountLimit, because
                // meetsTriggerCondition already applied its own counting.
                boolean matchesStanding = passesSampledCheck(item, eventName, eventArgs);
                Logger.i(
                        Base64DecryptUtils.decrypt(new byte[]{}, 89),
                        HexDecryptUtils.decrypt(new byte[]{}, 44) + matchesCriteria
                                + Base64DecryptUtils.decrypt(new byte[]{}, 170)
                                + code
                                + Base64DecryptUtils.decrypt(new byte[]{}, 115)
                                + id
                                + Base64DecryptUtils.decrypt(new byte[]{}, 203)
                                + matchesStanding);
                // Successful nodes are filed the same way as in the other handlers: the constant
                // picks the branch map, anything else the child map.
                if (matchesStanding) {
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 14).equals(mode)) {
                        item.putBranch(id, item);
                    } else {
                        item.putChild(id, item);
                    }

                    Logger.i(
                            Base64DecryptUtils.decrypt(new byte[]{}, 225),
                            HexDecryptUtils.decrypt(new byte[]{}, 61) + code + HexDecryptUtils.decrypt(new byte[]{}, 224) + id);
                    return true;
                } else {
                    Logger.i(
                            Base64DecryptUtils.decrypt(new byte[]{}, 29),
                            HexDecryptUtils.decrypt(new byte[]{}, 56) + code + Base64DecryptUtils.decrypt(new byte[]{}, 222) + id);
                    return false;
                }
            } else {
                // Always false on this path, since matchesCriteria was false.
                return matchesCriteria;
            }
        } else {
            Logger.i(
                    Base64DecryptUtils.decrypt(new byte[]{}, 180),
                    Base64DecryptUtils.decrypt(new byte[]{}, 179));
            // Also reached for a channel or priority mismatch, which counts as passing rather than
            // failing.
            return true;
        }
    }

    // 处理条件完成规则
    public final boolean handleReadyRule(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Same applicability gate as the other argument-based handlers.
        if (!matchesChannel(eventName, eventArgs) || eventArgs == null) return true;
        int situation = item.getFlags();
        String id = item.getUrl();
        String code = item.getKey();

        // Owns flag value 6; events without the required argument key pass immediately.
        if (6 != situation || !eventArgs.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 246),
                    Base64DecryptUtils.decrypt(new byte[]{}, 3) + code + Base64DecryptUtils.decrypt(new byte[]{}, 44) + id);
            return true;
        }

        Logger.i(
                HexDecryptUtils.decrypt(new byte[]{}, 35),
                HexDecryptUtils.decrypt(new byte[]{}, 126) + code + HexDecryptUtils.decrypt(new byte[]{}, 159) + id);

        // The parsed argument may come from a different key than the presence check above; a
        // missing or non-numeric value throws NumberFormatException.
        int count = Integer.parseInt(eventArgs.get(HexDecryptUtils.decrypt(new byte[]{}, 195)));
        // 进行准备的累计计算
        int sum = addIntCounter(Base64DecryptUtils.decrypt(new byte[]{}, 140) + item.getUrl(), count, 0);
        // The running sum per url must reach this value, e.g. increments of 30 and 50 give 80,
        // which passes a requirement of 80 on the second event.
        int required = item.getIndex();
        Logger.i(
                Base64DecryptUtils.decrypt(new byte[]{}, 210),
                Base64DecryptUtils.decrypt(new byte[]{}, 52) + sum + HexDecryptUtils.decrypt(new byte[]{}, 216) + required);

        // While below the requirement the event is counted but rejected, and the sampling checks
        // are not yet run.
        if (sum < required) {
            Logger.i(
                    Base64DecryptUtils.decrypt(new byte[]{}, 173),
                    Base64DecryptUtils.decrypt(new byte[]{}, 127) + code + HexDecryptUtils.decrypt(new byte[]{}, 172) + id);
            return false;
        }

        String mode = item.getPath();
        // Runs the full identity, count and sampling chain only after the accumulated requirement
        // is met.
        boolean matchesStanding = passesAllChecks(item, eventName, eventArgs);
        Logger.i(
                Base64DecryptUtils.decrypt(new byte[]{}, 162),
                HexDecryptUtils.decrypt(new byte[]{}, 170) + code
                        + HexDecryptUtils.decrypt(new byte[]{}, 178)
                        + id
                        + Base64DecryptUtils.decrypt(new byte[]{}, 244)
                        + mode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 48)
                        + matchesStanding);
        // Because the sum is never reset in this method, every later qualifying event re-runs this
        // check.
        if (matchesStanding) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 184).equals(mode)) {
                item.putBranch(id, item);
            } else {
                item.putChild(id, item);
            }

            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 119),
                    Base64DecryptUtils.decrypt(new byte[]{}, 185) + code + Base64DecryptUtils.decrypt(new byte[]{}, 17) + id);
            return true;
        } else {
            Logger.i(
                    Base64DecryptUtils.decrypt(new byte[]{}, 47),
                    Base64DecryptUtils.decrypt(new byte[]{}, 29) + code + HexDecryptUtils.decrypt(new byte[]{}, 246) + id);
            return false;
        }
    }

    // 处理按使用时长触发的规则
    public final void handleTimedRule(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Owns flag value 1 and returns nothing, so processItem logs no result for it.
        int situation = item.getFlags();

        // Returns before updateDurations, so a node with another flag does not advance the
        // duration totals.
        if (1 != situation) return;

        // Only logged at the end; it has no effect on filing.
        boolean matchesStanding = true;
        // Brings every duration up to date before comparing, which is why the timer tick keeps
        // this rule moving without user events.
        updateDurations();

        // Threshold in seconds, compared against the duration chosen by the weight below.
        int threshold = item.getOffset();
        // 1 selects totalDuration, 2 todayDuration on the stored day, 3 sessionDuration, 4
        // recentDuration; other values never match.
        int category = item.getWeight();
        String id = item.getUrl();
        String mode = item.getPath();
        // Evaluated before the category is checked, so its side effects, such as stamping a
        // first-seen time, happen even when no branch matches.
        boolean matchesCriteria = shouldSample(item, eventArgs);
        Logger.i(
                Base64DecryptUtils.decrypt(new byte[]{}, 97),
                Base64DecryptUtils.decrypt(new byte[]{}, 126) + id
                        + Base64DecryptUtils.decrypt(new byte[]{}, 245)
                        + mode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 76)
                        + category
                        + HexDecryptUtils.decrypt(new byte[]{}, 20)
                        + threshold);
        Logger.i(
                HexDecryptUtils.decrypt(new byte[]{}, 116),
                Base64DecryptUtils.decrypt(new byte[]{}, 7) + totalDuration
                        + Base64DecryptUtils.decrypt(new byte[]{}, 212)
                        + todayDuration
                        + HexDecryptUtils.decrypt(new byte[]{}, 33)
                        + sessionDuration
                        + HexDecryptUtils.decrypt(new byte[]{}, 64)
                        + recentDuration
                        + Base64DecryptUtils.decrypt(new byte[]{}, 201)
                        + matchesCriteria);
        // Example: category 1, offset 600 and totalDuration 650 meets the threshold, so the node
        // is filed if sampling passed.
        if (category == 1
                && totalDuration >= threshold
                && matchesCriteria) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 175).equals(mode)) {
                item.putBranch(id, item);
            } else {
                item.putChild(id, item);
            }
        } else if (category == 2
                && isToday()
                && todayDuration >= threshold
                && matchesCriteria) {
            // The daily branch also requires isToday, so after the calendar day changes this
            // category stops matching.
            if (HexDecryptUtils.decrypt(new byte[]{}, 77).equals(mode)) {
                item.putBranch(id, item);
            } else {
                item.putChild(id, item);
            }
        } else if (category == 3
                && sessionDuration >= threshold
                && matchesCriteria) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 104).equals(mode)) {
                item.putBranch(id, item);
            } else {
                item.putChild(id, item);
            }
        } else if (category == 4
                && recentDuration > threshold
                && matchesCriteria) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 252).equals(mode)) {
                item.putBranch(id, item);
            } else {
                item.putChild(id, item);
            }
        } else {
            // Reached for an unknown category, a short duration, or a failed sampling result.
            matchesStanding = false;
        }
        Logger.i(
                HexDecryptUtils.decrypt(new byte[]{}, 129),
                HexDecryptUtils.decrypt(new byte[]{}, 101) + matchesStanding);
    }

    // 处理渠道跳转规则
    public final boolean handleReferrerRule(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Owns flag value 5; every other value passes.
        int situation = item.getFlags();
        String id = item.getUrl();

        // Note this handler does not call matchesChannel, so it also acts on the timer's
        // null-argument events.
        if (5 != situation) {
            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 109),
                    Base64DecryptUtils.decrypt(new byte[]{}, 59) + id + Base64DecryptUtils.decrypt(new byte[]{}, 30));
            return true;
        }
        // Remains -1 and the referrer stays empty when no marker is found, which leads to the
        // passing branch at the end.
        int channel = -1;
        String referrer = "";
        // Markers are tested in order and the first hit wins, so a name containing several markers
        // maps to the first channel tested.
        if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 239))) {
            // The referrer is the event name with a marker removed, and the channel is fixed by
            // which marker was found.
            referrer = eventName.replace(HexDecryptUtils.decrypt(new byte[]{}, 76), "");
            channel = 2;
        } else if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
            referrer = eventName.replace(HexDecryptUtils.decrypt(new byte[]{}, 94), "");
            channel = 3;
        } else if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 102))) {
            referrer = eventName.replace(Base64DecryptUtils.decrypt(new byte[]{}, 162), "");
            channel = 1;
        }

        // An empty referrer also arises when the removal leaves nothing, which is treated the same
        // as no marker.
        if (!TextUtils.isEmpty(referrer)) {
            String code = item.getKey();
            // The expected channel is stored in the node's count field and compared with the
            // derived channel.
            int identity = item.getCount();
            String value = item.getGroup();
            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 147),
                    Base64DecryptUtils.decrypt(new byte[]{}, 235) + referrer
                            + Base64DecryptUtils.decrypt(new byte[]{}, 215) + value
                            + Base64DecryptUtils.decrypt(new byte[]{}, 153) + channel
                            + Base64DecryptUtils.decrypt(new byte[]{}, 23) + identity);

            // The referrer match ignores case; the channel must match exactly.
            if (channel == identity && referrer.equalsIgnoreCase(value)) {
                String mode = item.getPath();
                // Count limit then sampling; the count advances only when both channel and
                // referrer matched.
                boolean matchesStanding = meetsCountAndSample(item, eventName, eventArgs);
                Logger.i(
                        Base64DecryptUtils.decrypt(new byte[]{}, 86),
                        Base64DecryptUtils.decrypt(new byte[]{}, 116) + matchesStanding);

                if (matchesStanding) {
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 202).equals(mode)) {
                        item.putBranch(id, item);
                    } else {
                        item.putChild(id, item);
                    }
                    Logger.i(
                            HexDecryptUtils.decrypt(new byte[]{}, 23),
                            Base64DecryptUtils.decrypt(new byte[]{}, 226) + code
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 97) + id
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 154) + mode);
                    return true;
                } else {
                    Logger.i(
                            Base64DecryptUtils.decrypt(new byte[]{}, 109),
                            HexDecryptUtils.decrypt(new byte[]{}, 234) + code + Base64DecryptUtils.decrypt(new byte[]{}, 247) + id);
                    return false;
                }
            } else {
                // A found referrer that belongs to another channel or value fails the node, unlike
                // the no-marker case.
                return false;
            }
        } else {
            Logger.i(
                    Base64DecryptUtils.decrypt(new byte[]{}, 128),
                    Base64DecryptUtils.decrypt(new byte[]{}, 45) + id + Base64DecryptUtils.decrypt(new byte[]{}, 84));
            // No referrer means the rule does not apply, so it counts as passing.
            return true;
        }
    }

    // 处理事件触发规则
    public final boolean handleEventRule(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Owns flag value 4; nodes with other flags pass with no side effects.
        if (4 == item.getFlags()) {
            // A null configured name would throw at the comparison below, since the call is made
            // on it.
            String name = item.getValue();
            String id = item.getUrl();
            String code = item.getKey();
            // Case-insensitive match of the whole event name.
            if (name.equalsIgnoreCase(eventName)) {
                // Advances the count limit only for the named event, so unrelated events do not
                // count toward the threshold.
                boolean matchesStanding = meetsCountAndSampleAlt(item, eventName, eventArgs);
                Logger.i(
                        HexDecryptUtils.decrypt(new byte[]{}, 28),
                        HexDecryptUtils.decrypt(new byte[]{}, 43) + code + HexDecryptUtils.decrypt(new byte[]{}, 208) + id
                                + Base64DecryptUtils.decrypt(new byte[]{}, 178) + name
                                + HexDecryptUtils.decrypt(new byte[]{}, 102)
                                + matchesStanding);
                if (matchesStanding) {
                    String mode = item.getPath();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 84).equals(mode)) {
                        item.putBranch(id, item);
                    } else {
                        item.putChild(id, item);
                    }

                    Logger.i(
                            Base64DecryptUtils.decrypt(new byte[]{}, 235),
                            HexDecryptUtils.decrypt(new byte[]{}, 104) + code + Base64DecryptUtils.decrypt(new byte[]{}, 92) + id);
                    return true;
                } else {
                    Logger.i(
                            HexDecryptUtils.decrypt(new byte[]{}, 168),
                            Base64DecryptUtils.decrypt(new byte[]{}, 40) + code + Base64DecryptUtils.decrypt(new byte[]{}, 131) + id);
                    return false;
                }
            } else {
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 49) + name);
                // Every non-matching event fails this node, unlike most other handlers, which pass
                // when not applicable.
                return false;
            }
        }
        return true;
    }

    /**
     * Same count-then-sample chain as meetsCountAndSample; sampling runs only when the count
     * threshold is met.
     */
    public final boolean meetsCountAndSampleAlt(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        return passesCountLimit(item, eventName, eventArgs)
                && shouldSample(item, eventArgs);
    }

    /**
     * Passes unless both the event and the node carry an identifier and they differ.
     */
    public final boolean passesIdentityCheck(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        String id = item.getUrl();
        // A null argument map would throw here; every caller reaches this through a handler that
        // has already excluded null arguments.
        String mid = eventArgs.get(Base64DecryptUtils.decrypt(new byte[]{}, 133));
        String aim = item.getTitle();

        // getTitle is dereferenced before the empty check, so a null title throws; an empty event
        // identifier, a sentinel title or an empty title all pass.
        if (TextUtils.isEmpty(mid) || aim.equals(HexDecryptUtils.decrypt(new byte[]{}, 117)) || TextUtils.isEmpty(aim)) {
            return true;
        }

        Logger.i(
                Base64DecryptUtils.decrypt(new byte[]{}, 219),
                HexDecryptUtils.decrypt(new byte[]{}, 27)
                        + eventName
                        + HexDecryptUtils.decrypt(new byte[]{}, 33)
                        + id
                        + HexDecryptUtils.decrypt(new byte[]{}, 151)
                        + aim
                        + HexDecryptUtils.decrypt(new byte[]{}, 248)
                        + mid);
        // Exact, case-sensitive comparison.
        if (mid.equals(aim)) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 142));
            return true;
        } else {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 7) + id);
            return false;
        }
    }

    /**
     * Used by handleReferrerRule; its body is the same as meetsCountAndSampleAlt.
     */
    public final boolean meetsCountAndSample(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        return passesCountLimit(item, eventName, eventArgs)
                && shouldSample(item, eventArgs);
    }

    // 累计次数达到配置的阈值前返回 false
    public final boolean passesCountLimit(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Zero disables the limit and leaves the counter untouched.
        int threshold = item.getOffset();
        if (0 == threshold) {
            return true;
        }

        String code = item.getKey();
        String id = item.getUrl();
        // The counter is keyed by code and url and grows by one on every call that gets this far,
        // including calls that later fail sampling.
        int sum = incrementIntCounter(Base64DecryptUtils.decrypt(new byte[]{}, 151) + code + id, 0);
        Logger.i(
                Base64DecryptUtils.decrypt(new byte[]{}, 76),
                HexDecryptUtils.decrypt(new byte[]{}, 60)
                        + eventName
                        + Base64DecryptUtils.decrypt(new byte[]{}, 84)
                        + id
                        + Base64DecryptUtils.decrypt(new byte[]{}, 137)
                        + sum + HexDecryptUtils.decrypt(new byte[]{}, 109)
                        + threshold);

        // Example with offset 3: the first and second calls return false, the third and every
        // later one true while the stored count stays at or above 3.
        if (sum >= threshold) {
            return true;
        } else {
            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 126),
                    HexDecryptUtils.decrypt(new byte[]{}, 69) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 253) + id
                            + HexDecryptUtils.decrypt(new byte[]{}, 53) + sum + HexDecryptUtils.decrypt(new byte[]{}, 95) + threshold);
        }

        // The count is still stored even when this returns false, so the next call is one step
        // closer.
        return false;
    }

    /**
     * Identity, count, sampling; the short-circuit means the count only advances for matching
     * identities.
     */
    public final boolean passesStrictCheck(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        return passesIdentityCheck(item, eventName, eventArgs)
                && passesCountLimit(item, eventName, eventArgs)
                && shouldSample(item, eventArgs);
    }

    /**
     * Same chain as passesStrictCheck, used by handleReadyRule.
     */
    public final boolean passesAllChecks(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        return passesIdentityCheck(item, eventName, eventArgs)
                && passesCountLimit(item, eventName, eventArgs)
                && shouldSample(item, eventArgs);
    }

    /**
     * Same chain again, used by applyActionRule.
     */
    public final boolean passesFullCheck(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        return passesIdentityCheck(item, eventName, eventArgs)
                && passesCountLimit(item, eventName, eventArgs)
                && shouldSample(item, eventArgs);
    }

    /**
     * Skips the count limit and is used where meetsTriggerCondition has already counted.
     */
    public final boolean passesSampledCheck(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        return passesIdentityCheck(item, eventName, eventArgs)
                && shouldSample(item, eventArgs);
    }

    /**
     * Combines a random draw against the node's rate with a mode-specific gate chosen by the
     * node's size.
     */
    public boolean shouldSample(ConfigNode item, HashMap<String, String> eventArgs) {
        // The rate is a percentage; out-of-range values, including 0 and anything from 100 up,
        // become 100, which always passes the draw.
        int rate = item.getLevel();
        // A rate of 0 therefore means always, not never.
        if (rate <= 0 || rate >= 100) rate = 100;
        // Draws in the range from 0 up to but not including 100; with rate 30 the chance of at
        // most 30 holds about 30% of the time.
        double chance = Math.random() * 100;

        // Mode 1 to 6 selects the extra conditions below; any other value never samples.
        int behave = item.getSize();
        String id = item.getUrl();
        String code = item.getKey();
        // The first-seen key is built from code and url, so each node keeps its own 24-hour
        // window.
        String key = HexDecryptUtils.decrypt(new byte[]{}, 24) + code + id;
        // Must run before isWithinFirstDay: the first call for modes 5 and 6 stamps now, so the
        // window opens immediately.
        recordFirstSeen(key, behave);
        // The count gate is relevant only for modes 1, 2 and 5, the same sizes for which
        // onSessionChanged writes 1 under a key built from code and url.
        int count = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 33) + code + id, 0);
        boolean isToday = isToday();
        // Read for every mode even when unused, so logging always shows the current window state.
        boolean isWithinFirstDay = isWithinFirstDay(key);

        // Stays false for an unknown mode or when the random draw fails.
        boolean sampled = false;
        Logger.i(
                HexDecryptUtils.decrypt(new byte[]{}, 201),
                HexDecryptUtils.decrypt(new byte[]{}, 220) + id + Base64DecryptUtils.decrypt(new byte[]{}, 251) + rate +
                        HexDecryptUtils.decrypt(new byte[]{}, 86) + chance +
                        Base64DecryptUtils.decrypt(new byte[]{}, 116) + behave +
                        Base64DecryptUtils.decrypt(new byte[]{}, 83) + count +
                        Base64DecryptUtils.decrypt(new byte[]{}, 211) +
                                isToday +
                        Base64DecryptUtils.decrypt(new byte[]{}, 37) +
                                isWithinFirstDay);

        // 每种类型都会先用采样率进行判断
        if (1 == behave && chance <= rate && isToday && count == 0) {
            // Mode 1: sampled, the stored day is today, and the count is still zero.
            sampled = true;
        } else if (2 == behave
                && chance <= rate
                && count == 0) { // 只要没触发过
            // Mode 2 ignores dates; once the count is nonzero this mode never samples again.
            sampled = true;
        } else if (3 == behave
                && chance <= rate
                && isToday) {
            // Mode 3 repeats as often as wanted, but only while the stored day is today.
            sampled = true;
        } else if (4 == behave
                && chance <= rate) {
            // Mode 4 depends on the random draw alone.
            sampled = true;
        } else if (5 == behave
                && chance <= rate
                && isWithinFirstDay
                && count == 0) { // 首次出现后的 24 小时内且没触发过
            // Mode 5 combines the 24-hour window with the count gate.
            sampled = true;
        } else if (6 == behave
                && chance <= rate
                && isWithinFirstDay) { // 首次出现后的 24 小时内
            // Mode 6 repeats within the first 24 hours after first sighting.
            sampled = true;
        }

        Logger.i(
                HexDecryptUtils.decrypt(new byte[]{}, 166),
                HexDecryptUtils.decrypt(new byte[]{}, 156) + id + HexDecryptUtils.decrypt(new byte[]{}, 202) + sampled);
        // The random draw is made fresh on each call, so repeated evaluation of the same event can
        // give different results.
        return sampled;
    }

    // 存储中的计数加一，并返回当前的计数
    public final int incrementIntCounter(String key, int defaultValue) {
        // Missing keys start from the default, so with default 0 the first call returns 1.
        int count = MmkvStore.getInt(key, defaultValue) + 1;
        MmkvStore.putInt(key, count);
        return count;
    }

    // 存储中的计数加上指定值，并返回当前的计数
    public final int addIntCounter(String key, int add, int defaultValue) {
        // Adds an arbitrary, possibly negative, amount; int overflow is not guarded.
        int count = MmkvStore.getInt(key, defaultValue) + add;
        MmkvStore.putInt(key, count);
        return count;
    }

    // 存储中的计数加上指定值，并返回当前的计数
    public final long addLongCounter(String key, int add, int defaultValue) {
        // The int default is widened, so callers pass 0 for an empty start.
        long count = MmkvStore.getLong(key, defaultValue) + add;
        MmkvStore.putLong(key, count);
        return count;
    }

    // 设置存储中的计数值
    public final void setIntValue(String key, int value) {
        // Used to reset counters, e.g. to -1 in meetsTriggerCondition or 0 in onSessionChanged.
        MmkvStore.putInt(key, value);
    }

    /**
     * Cases 1 to 4, selected by the first parameter, test different accumulation schemes; any
     * other value returns false after only the shared counter is incremented.
     */
    public final boolean meetsTriggerCondition(
            int situation, ConfigNode item, HashMap<String, String> eventArgs) {
        // Parsed from an argument whose presence the caller does not check; a missing value throws
        // NumberFormatException.
        int index = Integer.parseInt(eventArgs.get(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
        // This counter key depends only on the node's key, so nodes sharing a key share the count.
        String code = HexDecryptUtils.decrypt(new byte[]{}, 59) + item.getKey();

        // 累计计算以验证是否满足完成条件
        int count = incrementIntCounter(code, 0);
        // Holds each case's per-node counter after updating.
        int distrib;

        // Each case builds its own counter key; cases 3 and 4 key on revision and url instead of
        // key and url.
        switch (situation) {
            // Case 1: consecutive qualifying events must reach the offset, and any lower index
            // restarts the streak.
            case 1:
                // Reassigning the key here does not affect the shared count, which was already
                // incremented above.
                code = Base64DecryptUtils.decrypt(new byte[]{}, 150) + item.getKey() + item.getUrl();
                // 达到指定索引时累计，否则重置计数
                if (index >= item.getIndex()) {
                    // Example with offset 3 and a required index of 2: events with index 2, 5, 3
                    // return true on the third.
                    distrib = incrementIntCounter(code, 0);
                    if (distrib >= item.getOffset()) {
                        return true;
                    }
                } else {
                    // Resetting to -1 means the next qualifying event brings the counter to 0, so
                    // after a reset one more event than the offset is needed.
                    setIntValue(code, -1);
                }
                break;
            // Case 2 counts qualifying events cumulatively and never resets on lower indexes.
            case 2:
                code = Base64DecryptUtils.decrypt(new byte[]{}, 16) + item.getKey() + item.getUrl();

                // 累计达到阈值且具有指定索引时才会触发
                if (index >= item.getIndex()) {
                    // With offset 2, indexes 3, 1, 4 return true on the third event, because the 1
                    // is simply skipped.
                    distrib = incrementIntCounter(code, 0);
                    if (distrib >= item.getOffset()) {
                        return true;
                    }
                }
                break;
            // Case 3 only counts while the shared count is at most the offset; when the shared
            // counter starts at zero it is at least 1 here, so an offset of 0 never passes.
            case 3:
                // Example with offset 4 and index values of 2: the sums 2 and 4 give ratios 0.5
                // and 1.0, so a required index of 1 passes on the second event.
                if (count <= item.getOffset()) {
                    code = Base64DecryptUtils.decrypt(new byte[]{}, 16) + item.getRevision() + item.getUrl();
                    // Adds the parsed index, not one, to the per-node total.
                    distrib = addIntCounter(code, index, 0);
                    // Float division by the offset turns the total into a ratio compared against
                    // getIndex.
                    float scale = distrib * 1.0f / item.getOffset();
                    if (scale >= item.getIndex()) {
                        return true;
                    }
                }
                break;
            // Case 4 sums index values with no upper bound on the shared count, passing once the
            // sum reaches the required index.
            case 4:
                code = Base64DecryptUtils.decrypt(new byte[]{}, 214) + item.getRevision() + item.getUrl();
                // Example: index values 40, 70 and a required index of 100 pass on the second
                // event, since 110 is at least 100.
                distrib = addIntCounter(code, index, 0);
                if (distrib >= item.getIndex()) {
                    return true;
                }
                break;
        }

        // Returned for unknown cases and for every case whose threshold was not yet met.
        return false;
    }

    /**
     * Maps a lowercased argument to a channel number from 1 to 6, or -1 when none of the
     * substrings match.
     */
    public final int classifyChannel(HashMap<String, String> eventArgs) {
        // A missing argument makes toLowerCase throw, so callers must ensure it is present.
        String name = eventArgs.get(Base64DecryptUtils.decrypt(new byte[]{}, 180)).toLowerCase();
        // Tests run in this order and the first match wins, so a value containing several
        // substrings gets the earliest number.
        if (name.contains(HexDecryptUtils.decrypt(new byte[]{}, 133))) {
            return 2;
        } else if (name.contains(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
            return 3;
        } else if (name.contains(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
            return 4;
        } else if (name.contains(HexDecryptUtils.decrypt(new byte[]{}, 188))
                && !name.contains(HexDecryptUtils.decrypt(new byte[]{}, 164))) {
            // Channel 1 needs one substring present and another absent.
            return 1;
        } else if (name.contains(HexDecryptUtils.decrypt(new byte[]{}, 53))
                || name.contains(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
            return 5;
        } else if (name.contains(Base64DecryptUtils.decrypt(new byte[]{}, 91))
                || name.contains(HexDecryptUtils.decrypt(new byte[]{}, 104))) {
            return 6;
        } else {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 205) + name);
        }
        // -1 can still equal a configured priority of -1 in handleAccumulateRule.
        return -1;
    }

    /**
     * True only when the arguments carry a non-empty platform value and the event name equals the
     * name expected for that platform.
     */
    public final boolean matchesChannel(String eventName, HashMap<String, String> eventArgs) {
        if (eventArgs != null) {
            // Missing or empty platform values fall through to false.
            String platform = eventArgs.get(Base64DecryptUtils.decrypt(new byte[]{}, 30));
            if (!TextUtils.isEmpty(platform)) {
                // A platform containing the marker expects one event name; every other platform
                // expects the other.
                if (platform.contains(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
                    return eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 63));
                } else {
                    return eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                }
            }
        }
        // Also the result for null arguments, which is why the handlers' own null checks never
        // decide the outcome.
        return false;
    }

    /**
     * Entry point for both caller events and the timer's five-second tick; it runs synchronously
     * on the calling thread.
     */
    public void trackEvent(String eventName, HashMap<String, String> eventArgs) {
        // Nothing is recorded or evaluated while remote configuration is disabled, including
        // duration totals.
        if (!RemoteConfig.getInstance().enabled) return;

        // Excluded names, matched exactly or by substring, skip both duration recording and rule
        // evaluation.
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))
                || eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 77))
                || eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))
                || eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 200))
                || eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
            return;
        }

        // Runs before the config check, so durations are recorded even when no configs are loaded.
        recordEventDuration(eventName, eventArgs);
        // 遍历所有配置
        CopyOnWriteArrayList<ConfigResponse> configs =
                RemoteConfig.getInstance().configs;

        // With no configs the timer is never started, so time-based rules wait until configs
        // arrive.
        if (configs.size() > 0) {
            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 91),
                    Base64DecryptUtils.decrypt(new byte[]{}, 143));
            Logger.i(
                    Base64DecryptUtils.decrypt(new byte[]{}, 172),
                    Base64DecryptUtils.decrypt(new byte[]{}, 3));
            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 73),
                    HexDecryptUtils.decrypt(new byte[]{}, 184) + eventName);

            // Idempotent through the started flag; the first event with configs starts the
            // periodic tick.
            startTimer();
            // Iterating a copy-on-write list works on a snapshot, so configs replaced concurrently
            // do not disturb this loop.
            for (ConfigResponse config : configs) {
                // 再遍历配置中的各个节点
                List<ConfigNode> items = config.getNodes();
                Logger.i(
                        HexDecryptUtils.decrypt(new byte[]{}, 49),
                        Base64DecryptUtils.decrypt(new byte[]{}, 177));
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 90) + config.getMessage());

                for (ConfigNode item : items) {
                    // 进行各项的判断
                    processItem(eventName, eventArgs, item);
                }

                // 配置中的节点全部满足时通知状态变化
                if (validateSession(config)) {
                    // Passes false, so the listeners get the config message rather than the
                    // activation path.
                    onSessionChanged(false, config);
                }
            }
        }
    }

    // 依次用各类规则处理该节点
    public void processItem(String name, HashMap<String, String> args, ConfigNode item) {
        // All seven handlers run for every node regardless of earlier results; each acts only on
        // its own flag value.
        boolean matchesCount = handleCountRule(item, name, args);

        boolean matchesAccumulated = handleAccumulateRule(item, name, args);

        boolean matchesPrepare = handleReadyRule(item, name, args);

        boolean matchesLink = applyActionRule(item, name, args);

        boolean matchesCaused = handleReferrerRule(item, name, args);

        boolean matchesEvent = handleEventRule(item, name, args);

        // Runs last and is the only handler that advances the duration totals.
        handleTimedRule(item, name, args);

        Logger.i(
                Base64DecryptUtils.decrypt(new byte[]{}, 197),
                Base64DecryptUtils.decrypt(new byte[]{}, 216) +
                        matchesCount + HexDecryptUtils.decrypt(new byte[]{}, 45) +
                        matchesAccumulated + Base64DecryptUtils.decrypt(new byte[]{}, 85)
                        + matchesPrepare + Base64DecryptUtils.decrypt(new byte[]{}, 140) +
                        matchesCaused + Base64DecryptUtils.decrypt(new byte[]{}, 210) +
                                matchesEvent + Base64DecryptUtils.decrypt(new byte[]{}, 89) +
                        matchesLink
        );
    }

    // 处理类型 7 的规则
    public final boolean applyActionRule(
            ConfigNode item, String eventName, HashMap<String, String> eventArgs) {
        // Applies only to one specific event name with arguments; all other events pass unchanged.
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 221)) && eventArgs != null) {
            int situation = item.getFlags();
            String id = item.getUrl();
            String code = item.getKey();
            // Owns flag value 7; the situation read above is used only for logging.
            if (7 == item.getFlags()) {
                String mode = item.getPath();
                // Identity, count and sampling in order, with short-circuiting.
                boolean matchesStanding = passesFullCheck(item, eventName, eventArgs);
                Logger.i(
                        HexDecryptUtils.decrypt(new byte[]{}, 95),
                        HexDecryptUtils.decrypt(new byte[]{}, 76) + code + Base64DecryptUtils.decrypt(new byte[]{}, 91) + situation
                                + Base64DecryptUtils.decrypt(new byte[]{}, 251) + id + HexDecryptUtils.decrypt(new byte[]{}, 69) + matchesStanding);
                if (matchesStanding) {
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 183).equals(mode)) {
                        item.putBranch(id, item);
                    } else {
                        item.putChild(id, item);
                    }
                    Logger.i(
                            HexDecryptUtils.decrypt(new byte[]{}, 83),
                            HexDecryptUtils.decrypt(new byte[]{}, 194) + code + Base64DecryptUtils.decrypt(new byte[]{}, 109) + id);
                    return true;
                } else {
                    Logger.i(
                            Base64DecryptUtils.decrypt(new byte[]{}, 24),
                            Base64DecryptUtils.decrypt(new byte[]{}, 207) + code + HexDecryptUtils.decrypt(new byte[]{}, 230) + id);
                    return false;
                }
            }
        }

        // Covers both a different event and a different flag, so not applicable counts as passing.
        return true;
    }

    // 检查配置中各节点的两组映射是否都满足数量条件
    public final boolean validateSession(ConfigResponse config) {
        // Starts true, so a config without nodes, or whose maps are all null, validates and
        // triggers onSessionChanged.
        boolean matchesStanding = true;
        boolean matchesCounting = true;

        // Every node's maps are checked; one failing node makes the whole config fail.
        List<ConfigNode> items = config.getNodes();
        for (ConfigNode item : items) {
            // Nodes with either map null skip this comparison entirely.
            ConcurrentHashMap<String, ConfigNode> subNodes = item.getLeavesMap();
            ConcurrentHashMap<String, ConfigNode> jumpNodes = item.getBranches();
            // The leaves map must not outnumber the filed branches, e.g. 2 leaves with 1 branch
            // fails while 2 with 2 passes.
            if (subNodes != null && jumpNodes != null) {
                int countSub = subNodes.size();
                int countJump = jumpNodes.size();

                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 223));
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 16));
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 182));

                String block =
                        item.getKey()
                                + Base64DecryptUtils.decrypt(new byte[]{}, 118)
                                + countSub
                                + Base64DecryptUtils.decrypt(new byte[]{}, 9)
                                + countJump;
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 11), block);
                // Sets the flag but continues the loop, so all nodes are still logged.
                if (countSub > countJump) {
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 218));
                    matchesCounting = false;
                }
            }

            // The second pair compares leaves with filed children.
            ConcurrentHashMap<String, ConfigNode> subNs = item.getLeaves();
            ConcurrentHashMap<String, ConfigNode> jumpNs = item.getChildren();
            if (subNs != null && jumpNs != null) {
                int countSub = subNs.size();
                int countJump = jumpNs.size();
                String block =
                        item.getKey()
                                + Base64DecryptUtils.decrypt(new byte[]{}, 228)
                                + countSub
                                + Base64DecryptUtils.decrypt(new byte[]{}, 104)
                                + countJump;
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 90), block);

                // Only an entirely empty child map fails; a single child satisfies any number of
                // leaves.
                if (countSub > 0 && countJump == 0) {
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 225));
                    matchesStanding = false;
                }
            }
        }
        String t =
                config.getMessage()
                        + HexDecryptUtils.decrypt(new byte[]{}, 80)
                        + matchesCounting
                        + HexDecryptUtils.decrypt(new byte[]{}, 95)
                        + matchesStanding;
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 101), t);

        // Both conditions must hold across all nodes for onSessionChanged to be called.
        return (matchesStanding && matchesCounting);
    }

    /**
     * Notifies listeners, reports the config and drains the filed branches and children; does
     * nothing while the analytics manager reports a nonzero active flag.
     */
    public void onSessionChanged(boolean activated, ConfigResponse config) {
        // Checked first, so a nonzero flag suppresses both the activation and the config paths.
        int activeFlag = AnalyticsManager.getInstance().getActiveFlag();
        if (activeFlag != 0) {
            Logger.i(
                    HexDecryptUtils.decrypt(new byte[]{}, 150),
                    HexDecryptUtils.decrypt(new byte[]{}, 10) + activeFlag + HexDecryptUtils.decrypt(new byte[]{}, 13));
            return;
        }
        // The activation path sends a fixed message and does not report or drain anything.
        if (activated) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 233) + activated);
            // The persisted boolean is written only when activeState is set.
            if (activeState != null) {
                MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 83), true);
                activeState.onComplete(HexDecryptUtils.decrypt(new byte[]{}, 186));
            }
            if (listener != null) {
                listener.onMessage(HexDecryptUtils.decrypt(new byte[]{}, 186));
            }
            return;
        }
        // A null config ends here, after the flag check but before any notification.
        if (config == null) {
            return;
        }
        List<ConfigNode> items = config.getNodes();
        // Without activeState the config is still reported and drained below, but the listener is
        // not called.
        if (activeState != null) {
            String message = config.getMessage();
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 9) + message);
            activeState.onComplete(message);
            // The listener hears only one specific message value; activeState gets every message.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 176).equals(message)) {
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        }
        // Reporting is asynchronous through postWithRetry, so draining below does not wait for the
        // server.
        reportConfig(config);
        // Draining clears the filed entries, so validateSession on later events compares fresh
        // maps.
        for (ConfigNode item : items) {
            ConcurrentHashMap<String, ConfigNode> branches = item.getBranches();
            if (branches != null && branches.size() > 0) {
                // ConcurrentHashMap iterators are weakly consistent, so removing entries while
                // iterating does not throw.
                for (String key : ((AbstractMap<String, ConfigNode>) branches).keySet()) {
                    // The handlers file each node in its own maps under its url, so this entry is
                    // normally the node itself.
                    ConfigNode branch = branches.get(key);
                    String code = branch.getKey();
                    String id = branch.getUrl();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 43).equals(code)) {
                        MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 224), true);
                    }
                    // Resets a counter keyed by code and url to zero for every drained branch.
                    setIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 48) + code + id, 0);
                    // Removal makes validateSession see this node as unfiled again.
                    item.removeBranch(key);
                    String flagKey = Base64DecryptUtils.decrypt(new byte[]{}, 218) + code + id;
                    // The size is read from the outer node, and only sizes 1, 2 and 5 get the flag
                    // written, the same modes whose sampling requires a zero count.
                    if (1 != item.getSize() && 2 != item.getSize() && 5 != item.getSize()) {
                        continue;
                    }
                    // Writing 1 under this key marks the node as triggered for the later sampling
                    // decision.
                    MmkvStore.putInt(flagKey, 1);
                }
            }
            ConcurrentHashMap<String, ConfigNode> children = item.getChildren();
            if (children != null && children.size() > 0) {
                // Children are drained exactly like the branches above.
                for (String key : ((AbstractMap<String, ConfigNode>) children).keySet()) {
                    ConfigNode child = children.get(key);
                    String code = child.getKey();
                    String id = child.getUrl();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 230).equals(code)) {
                        MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 106), true);
                    }
                    setIntValue(HexDecryptUtils.decrypt(new byte[]{}, 173) + code + id, 0);
                    item.removeChild(key);
                    String flagKey = Base64DecryptUtils.decrypt(new byte[]{}, 78) + code + id;
                    // Same size filter as for branches.
                    if (1 != item.getSize() && 2 != item.getSize() && 5 != item.getSize()) {
                        continue;
                    }
                    MmkvStore.putInt(flagKey, 1);
                }
            }
        }
    }

    // 对类型 1、2、5 的配置上报结果
    public final void reportConfig(ConfigResponse config) {
        // Any exception while building or starting the report is caught and only printed.
        try {
            int type = config.getCode();
            // Only config codes 1, 2 and 5 are reported; others are just logged.
            if (1 == type || 2 == type || 5 == type) {
                // The attribute map holds the message and the config JSON and is passed unchanged
                // to the callback.
                HashMap<String, Object> attr = new HashMap<String, Object>();
                attr.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), config.getMessage());
                attr.put(HexDecryptUtils.decrypt(new byte[]{}, 130), config.getJson());
                // The message is passed both as the action used in the request and as the message
                // echoed to the callback.
                postWithRetry(
                        config.getMessage(),
                        config.getMessage(),
                        attr,
                        new EventListener() {
                            @Override
                            public void onResult(
                                    int code, String act, String message, HashMap<String, Object> attr) {
                                Logger.i(
                                        Base64DecryptUtils.decrypt(new byte[]{}, 11),
                                        HexDecryptUtils.decrypt(new byte[]{}, 201) + code
                                                + Base64DecryptUtils.decrypt(new byte[]{}, 99) + message
                                                + Base64DecryptUtils.decrypt(new byte[]{}, 111) + attr);
                                // Compares the code read from the response JSON, not the HTTP
                                // status, and 204 from a failed send never matches.
                                if (code == 200) {
                                    AnalyticsBridge.trackEvents(Base64DecryptUtils.decrypt(new byte[]{}, 125), attr);
                                }
                            }
                        });
            } else {
                Logger.i(
                        Base64DecryptUtils.decrypt(new byte[]{}, 24),
                        HexDecryptUtils.decrypt(new byte[]{}, 33) + config.getMessage() + Base64DecryptUtils.decrypt(new byte[]{}, 33));
            }
        } catch (Throwable e) {
            // Failures here are printed only; no callback is made.
            e.printStackTrace();
        }
    }

    // 最多请求三次，直到成功或超出重试次数
    public final void postWithRetry(
            String act, String message, HashMap<String, Object> ext, final EventListener listener) {
        // The whole exchange, including the sleeps between attempts, runs on the shared
        // TaskExecutor rather than the caller's thread.
        TaskExecutor.getInstance()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // At most three attempts, e.g. failures on the first two and
                                    // success on the third take about four seconds of sleeping.
                                    int count = 3;
                                    while (count > 0) {
                                        // The request is rebuilt on each attempt, so device values
                                        // are read again every time.
                                        String body = buildRequestBody(SessionEventTracker.this, act);

                                        Logger.i(
                                                HexDecryptUtils.decrypt(new byte[]{}, 70),
                                                Base64DecryptUtils.decrypt(new byte[]{}, 109) + act + HexDecryptUtils.decrypt(new byte[]{}, 142) + body);
                                        // The built string is used as a GET target, so all data
                                        // travels in the URL.
                                        HttpResult result = HttpClientManager.getInstance().get(body);
                                        // Any other HTTP status counts as a failed attempt and
                                        // leads to a retry.
                                        if (result.getCode() == 200) {
                                            Logger.d(
                                                    HexDecryptUtils.decrypt(new byte[]{}, 137),
                                                    HexDecryptUtils.decrypt(new byte[]{}, 122) + result.getBody());
                                            JSONObject response = new JSONObject(result.getBody());
                                            // Missing field gives 0 from optInt, which the report
                                            // callback treats as not successful.
                                            int code = response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 98));
                                            listener.onResult(code, act, message, ext);
                                            // Leaves the loop with count still positive, so the
                                            // failure callback below is skipped.
                                            break;
                                        }
                                        // Sleeping only while attempts remain avoids a useless
                                        // final delay.
                                        count--;
                                        if (count > 0) {
                                            // Interruption during the sleep throws and is handled
                                            // by the catch below as a failure.
                                            Thread.sleep(2 * 1000);
                                        }
                                    }
                                    // Reached only after three non-200 responses, reporting 204
                                    // with a null message.
                                    if (count == 0) {
                                        listener.onResult(204, act, null, ext);
                                    }
                                } catch (Throwable e) {
                                    // Exceptions, including a non-JSON body, also report 204; here
                                    // the listener is checked for null.
                                    if (listener != null) {
                                        listener.onResult(204, act, null, ext);
                                    }
                                    Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 241) + e);
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Static helper that delegates to createRequestBody on the given instance.
     */
    public static String buildRequestBody(SessionEventTracker object, String act) {
        return object.createRequestBody(act);
    }

    /**
     * Builds a URL whose query part is the encoded JSON of app and device identifiers plus the
     * action.
     */
    public final String createRequestBody(String act) {
        // Stays empty if JSON building fails, and that empty string is then used as the request
        // target.
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), AppValues.getAppKey());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 19), AppValues.getPackageName());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 138), AppValues.getAndroidId());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), AppValues.onfghVoDREGj());

            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), AppValues.getImei());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 29));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), act);
            // The JSON text is encoded with StringCodec and appended to the URL produced by
            // AppValues.buildUrl.
            content = AppValues.buildUrl(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 232))
                    + StringCodec.encode(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the complete request URL, or the empty string after a JSONException.
        return content;
    }
}

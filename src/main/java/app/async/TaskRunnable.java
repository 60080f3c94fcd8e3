/*
 * One Runnable type carries many unrelated tasks: run() switches on classId and casts target and
 * argument to the types that case expects, so a wrong pairing fails with ClassCastException only
 * when the task runs. Case 0 is the wrapper SerialExecutor uses to chain its queue. Other cases
 * reconcile player state, finish codec flushes, set up progressive seeking, handle RTSP messages
 * and swap render surfaces. Any classId outside 0 to 28 falls through to completeProvide.
 */
package app.async;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.adivery.sdk.AdiveryBannerAdViewBase;
import com.adivery.sdk.LocationJobService;
import com.adivery.sdk.NativeAd;
import com.adivery.sdk.e1_2;
import com.adivery.sdk.networks.adivery.AdActivity;
import com.adivery.sdk.o1;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.o3_2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import audio.AudioEventListener;
import callbacks.PendingCallback;
import checks.Checks;
import codec.CodecCallback;
import collect.FixedList;
import collect.FixedListBase;
import collect.FixedListIterator;
import collect.FixedMap;
import drm.SessionManager;
import drm.SessionReference;
import events.SnapshotListener;
import extractor.SeekIndex;
import extractor.UnseekableIndex;
import font.FontTarget;
import inject.ProviderHandler;
import inject.ValueProvider;
import loader.UriLoader;
import logging.Logger;
import mediautil.ClockState;
import mediautil.MediaUtil;
import messaging.MessageSender;
import nullcheck.NullChecks;
import player.ConcatTimeline;
import player.MalformedDataException;
import player.MediaTimeline;
import player.PlaybackFailure;
import player.PlaybackState;
import player.PlaybackUpdate;
import player.PlayerImpl;
import player.PlayerInternal;
import player.QueuedMessage;
import player.SourceSnapshot;
import player.SurfaceListener;
import player.TimelinePeriod;
import player.TrackFormat;
import playlist.PlaylistConstants;
import provider.DeferredProvider;
import response.StatusResponse;
import rtsp.HeadersBuilder;
import rtsp.PendingRequest;
import rtsp.RtspFailure;
import rtsp.RtspHeaders;
import rtsp.RtspMessages;
import rtsp.RtspSession;
import rtsp.SdpDescription;
import rtsp.SdpParser;
import rtsp.SessionListener;
import rtsp.SessionTiming;
import rtsp.TrackTiming;
import scheduling.JobRunner;
import source.PeriodId;
import source.ProgressivePeriod;
import spherical.SurfaceHost;
import text.LineJoiner;
import video.VideoEventDispatcher;
import video.VideoSize;

/**
 * Runs one of several small tasks, selected by {@link #classId}, on {@link #target} and {@link #argument}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 28 each have their own case, and every other value
     * runs completeProvide().
     */
    public final int classId;
    /**
     * Receiver of the task; its expected type depends on classId, and case 16 does not read it.
     */
    public final Object target;
    /**
     * Second operand, cast per case; for case 0 it is the user task that SerialExecutor wrapped.
     */
    public final Object argument;

    /**
     * The parameter order is target, classId, argument; SerialExecutor passes itself as target
     * with id 0.
     */
    public TaskRunnable(Object target, int classId, Object argument) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Installs a ValueProvider into a DeferredProvider once and then notifies the handler that was
     * waiting for it.
     */
    private final void completeProvide() {
        DeferredProvider deferred = (DeferredProvider) target;
        ValueProvider provider = (ValueProvider) argument;
        // Any delegate other than EMPTY means a provider was already set, so a second call throws
        // before any state changes.
        if (deferred.delegate != DeferredProvider.EMPTY) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        ProviderHandler handler;
        // The handler is read and cleared and the delegate is set inside one block synchronized on
        // the DeferredProvider. The handler is called after that block ends, so onProviderReady
        // never runs while the monitor is held.
        synchronized (deferred) {
            handler = deferred.handler;
            deferred.handler = null;
            deferred.delegate = provider;
        }
        handler.onProviderReady(provider);
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                {
                    SerialExecutor executor = (SerialExecutor) target;
                    Runnable runnable = (Runnable) argument;
                    // The queued task runs first; scheduleNext sits in finally so the chain keeps
                    // going even when the task throws, and the exception still propagates
                    // afterwards.
                    try {
                        runnable.run();
                    } finally {
                        executor.scheduleNext();
                    }
                    return;
                }
            case 1:
                ((FontTarget) target).onFontLoaded((Typeface) argument);
                return;
            // Cases 2 to 13 each pass target and argument, cast to the types shown, to one static
            // method and do nothing else.
            case 2:
                AdiveryBannerAdViewBase.a((AdiveryBannerAdViewBase) target, (View) argument);
                return;
            case 3:
                LocationJobService.a((LocationManager) target, (LocationJobService) argument);
                return;
            case 4:
                com.adivery.sdk.a0_2.a((Context) target, (String) argument);
                return;
            case 5:
                e1_2.a((Context) target, (CountDownLatch) argument);
                return;
            case 6:
                com.adivery.sdk.i0_2.a((String) target, (com.adivery.sdk.i0_2) argument);
                return;
            case 7:
                com.adivery.sdk.k0_2.a((PendingCallback) target, (Runnable) argument);
                return;
            case 8:
                AdActivity.a_2.a((o1) target, (Context) argument);
                return;
            case 9:
                com.adivery.sdk.p0_2.a((com.adivery.sdk.p0_2) target, (com.adivery.sdk.s) argument);
                return;
            case 10:
                com.adivery.sdk.q0_2.a((com.adivery.sdk.q0_2) target, (View) argument);
                return;
            case 11:
                com.adivery.sdk.r0_2.a((com.adivery.sdk.r0_2) target, (com.adivery.sdk.s) argument);
                return;
            case 12:
                com.adivery.sdk.s0_2.a((com.adivery.sdk.s0_2) target, (NativeAd) argument);
                return;
            case 13:
                com.adivery.sdk.t0_2.a((com.adivery.sdk.t0_2) target, (com.adivery.sdk.s) argument);
                return;
            case 14:
                {
                    JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                    JobParameters parameters = (JobParameters) argument;
                    // Static read kept for class initialization.
                    int unused = JobInfoSchedulerService.a;
                    JobRunner.runJob(service, parameters);
                    return;
                }
            case 15:
                {
                    // Applies a PlaybackUpdate to the player. Acknowledgements are counted down
                    // while the discontinuity and play-when-ready reasons accumulate, and the new
                    // state is published only after every pending operation has been acknowledged.
                    PlayerImpl player = (PlayerImpl) target;
                    PlaybackUpdate update = (PlaybackUpdate) argument;
                    // The decremented count is kept as the result; for example, 3 pending acks
                    // minus an update acknowledging 2 leaves 1, so nothing is published yet.
                    int remainingAcks = player.pendingOperationAcks -= update.operationAcks;
                    // The reason and flag are recorded even when publishing is deferred, so a
                    // later update that brings the count to 0 still reports the discontinuity.
                    if (update.hasPositionDiscontinuity) {
                        player.pendingDiscontinuityReason = update.positionDiscontinuityReason;
                        player.pendingDiscontinuity = true;
                    }
                    if (update.hasPlayWhenReadyChange) {
                        player.pendingPlayWhenReadyReason = update.playWhenReadyChangeReason;
                    }
                    if (remainingAcks == 0) {
                        MediaTimeline timeline = update.newState.timeline;
                        // Going from a non-empty to an empty timeline resets the masking window
                        // index to -1 and the masking position to 0.
                        if (!player.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                            player.maskingWindowIndex = -1;
                            player.maskingPositionMs = 0L;
                        }
                        if (!timeline.isEmpty()) {
                            // A non-empty timeline is treated as a ConcatTimeline whose children
                            // line up one-to-one with sourceSnapshots. checkState fails if the
                            // counts differ, and each snapshot's currentTimeline is replaced by
                            // its child.
                            List timelines = Arrays.asList(((ConcatTimeline) timeline).timelines);
                            Checks.checkState(timelines.size() == player.sourceSnapshots.size());
                            for (int index = 0; index < timelines.size(); index++) {
                                ((SourceSnapshot) player.sourceSnapshots.get(index)).currentTimeline =
                                        (MediaTimeline) timelines.get(index);
                            }
                        }
                        // discontinuity starts true and ends false when no discontinuity is
                        // pending, or when the new period and requested content position equal the
                        // current period and position.
                        boolean discontinuity = true;
                        long discontinuityPositionUs = -9223372036854775807L;
                        if (player.pendingDiscontinuity) {
                            // Same period and same position means there is no jump, so nothing is
                            // reported even though a discontinuity was pending.
                            if (update.newState.periodId.equals(player.playbackState.periodId)
                                    && update.newState.requestedContentPositionUs == player.playbackState.positionUs) {
                                discontinuity = false;
                            }
                            if (discontinuity) {
                                // For a content period in a non-empty timeline, the reported
                                // position is the requested position plus the period's offset in
                                // its window. For example, 2,000,000 us requested in a period
                                // starting 500,000 us into the window gives 2,500,000 us. Ad
                                // periods and empty timelines report the requested position
                                // unchanged.
                                if (!timeline.isEmpty() && !update.newState.periodId.isAdPeriod()) {
                                    PlaybackState state = update.newState;
                                    PeriodId periodId = state.periodId;
                                    long requestedPositionUs = state.requestedContentPositionUs;
                                    Object periodUid = periodId.periodUid;
                                    TimelinePeriod period = player.scratchPeriod;
                                    timeline.getPeriodByUid(periodUid, period);
                                    discontinuityPositionUs = requestedPositionUs + period.positionInWindowUs;
                                } else {
                                    discontinuityPositionUs = update.newState.requestedContentPositionUs;
                                }
                            }
                        } else {
                            // Without a pending discontinuity, the position stays at the marker
                            // value -9223372036854775807L and no discontinuity is reported.
                            discontinuityPositionUs = -9223372036854775807L;
                            discontinuity = false;
                        }
                        // Only the pending flag is cleared before publishing; the stored reasons
                        // keep their values for later updates.
                        player.pendingDiscontinuity = false;
                        player.updatePlaybackState(update.newState, 1, player.pendingPlayWhenReadyReason, false,
                                discontinuity, player.pendingDiscontinuityReason, discontinuityPositionUs, -1);
                    }
                    return;
                }
            case 16:
                {
                    // Delivers the message directly. A PlaybackFailure is logged and rethrown
                    // wrapped in a RuntimeException, so the error reaches whatever thread runs
                    // this task.
                    QueuedMessage message = (QueuedMessage) argument;
                    try {
                        PlayerInternal.deliverMessage(message);
                        return;
                    } catch (PlaybackFailure failure) {
                        Logger.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
                        throw new RuntimeException(failure);
                    }
                }
            case 17:
                {
                    o3_2 holder = (o3_2) target;
                    String decoderName = (String) argument;
                    AudioEventListener listener = (AudioEventListener) holder.c;
                    // Static read kept for class initialization.
                    int unused = MediaUtil.SDK_LEVEL;
                    listener.onAudioDecoderReleased(decoderName);
                    return;
                }
            case 18:
                {
                    // Acquires a session only while the manager has a non-zero prepareCallCount
                    // and the reference is not released, then registers the reference with the
                    // manager; otherwise the task does nothing.
                    SessionReference reference = (SessionReference) target;
                    TrackFormat format = (TrackFormat) argument;
                    SessionManager manager = reference.sessionManager;
                    if (manager.prepareCallCount != 0 && !reference.isReleased) {
                        Looper looper = manager.playbackLooper;
                        // A null playback looper throws NullPointerException here, before
                        // acquireSession is reached.
                        Objects.requireNonNull(looper);
                        reference.acquiredSession = manager.acquireSession(looper, reference.dispatcher, format, false);
                        manager.sessionReferences.add(reference);
                    }
                    return;
                }
            case 19:
                {
                    // Completes one flush. Under codecLock the pending flush count is decremented,
                    // and only the flush that brings the count to 0 resets internal state and
                    // restarts the codec.
                    CodecCallback callback = (CodecCallback) target;
                    MediaCodec codec = (MediaCodec) argument;
                    synchronized (callback.codecLock) {
                        // After shutdown the whole task is skipped, so a flush that arrives late
                        // changes nothing.
                        if (!callback.isShutDown) {
                            long pendingFlushes = callback.pendingFlushCount - 1L;
                            callback.pendingFlushCount = pendingFlushes;
                            // For example, with two queued flushes the first leaves 1 and returns,
                            // and the second reaches 0 and restarts the codec. A count below 0
                            // records an IllegalStateException instead.
                            if (pendingFlushes <= 0L) {
                                if (pendingFlushes < 0L) {
                                    callback.setInternalException(new IllegalStateException());
                                } else {
                                    callback.flushInternal();
                                    // A null codec still gets flushInternal but is not started.
                                    // Failures from start() are stored instead of thrown: an
                                    // IllegalStateException as it is, and any other Exception
                                    // wrapped in one.
                                    if (codec != null) {
                                        try {
                                            codec.start();
                                        } catch (IllegalStateException e) {
                                            callback.setInternalException(e);
                                        } catch (Exception e) {
                                            callback.setInternalException(new IllegalStateException(e));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 20:
                {
                    // Installs the extractor's seek index on the progressive period. When
                    // metadataHeaders is set, the period gets an UnseekableIndex instead, but
                    // durationUs still comes from the extractor's index.
                    ProgressivePeriod period = (ProgressivePeriod) target;
                    SeekIndex seekIndex = (SeekIndex) argument;
                    period.seekMap = period.metadataHeaders == null ? seekIndex : new UnseekableIndex(-9223372036854775807L);
                    period.durationUs = seekIndex.getDurationUs();
                    // The stream counts as live only when the content length is -1 and the index
                    // reports duration -9223372036854775807L; a live stream sets dataType 7, any
                    // other stream sets 1.
                    boolean live = period.contentLength == -1L && seekIndex.getDurationUs() == -9223372036854775807L;
                    period.isLiveStream = live;
                    period.dataType = live ? 7 : 1;
                    long durationUs = period.durationUs;
                    // seekable is read from seekIndex itself, whichever index was installed in
                    // seekMap.
                    boolean seekable = seekIndex.isSeekable();
                    boolean isLive = period.isLiveStream;
                    period.periodCallback.onSourceInfoRefreshed(durationUs, seekable, isLive);
                    // Loading starts here only for a period that has not been prepared yet.
                    if (!period.isPrepared) {
                        period.startLoading();
                    }
                    return;
                }
            case 21:
                {
                    NullChecks.checkNotNull(((o3_2) target).c);
                    // Static read kept for class initialization.
                    int unused = PlaylistConstants.DEFAULT_VALUE;
                    throw null;
                }
            case 22:
                {
                    UriLoader loader = (UriLoader) target;
                    Uri uri = (Uri) argument;
                    loader.isLoading = false;
                    loader.loadUri(uri);
                    return;
                }
            case 23:
                {
                    // Handles one received RTSP message given as its list of lines. A status first
                    // line is treated as the response to a pending request; any other first line
                    // is treated as a server request and answered with a bare response.
                    o3_2 holder = (o3_2) target;
                    List message = (List) argument;
                    RtspSession session = (RtspSession) holder.c;
                    RtspSession.logMessage(session, message);
                    // Static read kept for class initialization.
                    Pattern unused = RtspMessages.REQUEST_LINE_PATTERN;
                    CharSequence firstLine = (CharSequence) message.get(0);
                    Pattern statusPattern = RtspMessages.STATUS_LINE_PATTERN;
                    if (statusPattern.matcher(firstLine).matches()) {
                        Matcher matcher = statusPattern.matcher((CharSequence) message.get(0));
                        Checks.checkArgument(matcher.matches());
                        String statusText = matcher.group(1);
                        Objects.requireNonNull(statusText);
                        int status = Integer.parseInt(statusText);
                        // The first empty line ends the headers: the lines between it and the
                        // first line are headers, and everything after it is the body, rejoined
                        // with the protocol line break. checkArgument fails if no empty line
                        // exists, since indexOf then returns -1.
                        int headerEnd = message.indexOf("");
                        Checks.checkArgument(headerEnd > 0);
                        List headerLines = message.subList(1, headerEnd);
                        HeadersBuilder builder = new HeadersBuilder();
                        builder.addLines(headerLines);
                        RtspHeaders headers = new RtspHeaders(builder);
                        String lineBreak = RtspMessages.LINE_BREAK;
                        String body = new LineJoiner(lineBreak, 2).join(message.subList(headerEnd + 1, message.size()));
                        // CSeq pairs the response with its request; a missing CSeq throws
                        // NullPointerException, and a sequence with no pending request is dropped
                        // without any action.
                        String sequenceText = headers.value("CSeq");
                        Objects.requireNonNull(sequenceText);
                        int sequence = Integer.parseInt(sequenceText);
                        PendingRequest request = (PendingRequest) session.pendingRequests.get(sequence);
                        if (request != null) {
                            // The request is removed before handling, so a second response with
                            // the same CSeq is ignored.
                            session.pendingRequests.remove(sequence);
                            int method = request.method;
                            try {
                                // Non-200 statuses: 301 and 302 redirect, 401 may retry once with
                                // credentials, and every other status becomes an RtspFailure
                                // naming the method and status.
                                if (status != 200) {
                                    if (status != 401) {
                                        if (status == 301 || status == 302) {
                                            // A redirect sets the state to 0 unless it is -1. It
                                            // then sends a new request of method 2 to the new
                                            // location, with the user info split off into
                                            // authUserInfo.
                                            if (session.rtspState != -1) {
                                                session.rtspState = 0;
                                            }
                                            String location = headers.value("Location");
                                            // Without a Location header, the session fails through
                                            // its listener and nothing is resent.
                                            if (location == null) {
                                                ((SessionListener) session.sessionListener)
                                                        .onSessionFailed("Redirection without new location.", null);
                                                return;
                                            }
                                            Uri uri = Uri.parse(location);
                                            session.sessionUri = RtspMessages.stripUserInfo(uri);
                                            session.authUserInfo = RtspMessages.parseUserInfo(uri);
                                            MessageSender sender = session.sender;
                                            Uri redirectUri = session.sessionUri;
                                            sender.sendRequest(sender.buildRequest(2, session.sessionId, FixedMap.EMPTY_MAP, redirectUri));
                                            return;
                                        }
                                    } else {
                                        // A 401 is retried only when user info is known and no
                                        // authentication has been tried yet. A second 401, or one
                                        // without user info, falls through to the generic error.
                                        if (session.authUserInfo != null && !session.authRequested) {
                                            String authenticate = headers.value("WWW-Authenticate");
                                            if (authenticate == null) {
                                                throw MalformedDataException.createMalformed("Missing WWW-Authenticate header in a 401 response.", null);
                                            }
                                            session.authInfo = RtspMessages.parseAuthHeader(authenticate);
                                            // The last request is resent with the parsed auth
                                            // info, and authRequested then blocks any further
                                            // retry.
                                            session.sender.resendLastRequest();
                                            session.authRequested = true;
                                            return;
                                        }
                                    }
                                    String methodName = RtspMessages.toMethodName(method);
                                    // The capacity covers the name, a space and the status digits;
                                    // for example, a 7-character name with status 404 gives an
                                    // 11-character message in a builder sized 19.
                                    int capacity = methodName.length() + 12;
                                    String error = new StringBuilder(capacity).append(methodName).append(" ").append(status).toString();
                                    RtspSession.dispatchError(session, new RtspFailure(error));
                                } else {
                                    // For a 200 response, methods 1, 3, 7, 8, 9, 11 and 12 need no
                                    // action, and any method not listed throws
                                    // IllegalStateException.
                                    switch (method) {
                                        case 1:
                                        case 3:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                            break;
                                        case 2:
                                            {
                                                // The body of a method 2 response is parsed as an
                                                // SDP description, and a method 4 response has its
                                                // Public header parsed into a method list.
                                                SdpDescription description = SdpParser.parseDescription(body);
                                                holder.q(new StatusResponse(status, description));
                                                break;
                                            }
                                        case 4:
                                            {
                                                FixedList methods = RtspMessages.parsePublicHeader(headers.value("Public"));
                                                holder.r(new StatusResponse(status, methods));
                                                break;
                                            }
                                        case 5:
                                            {
                                                // Method 5 is only valid in state 2. It moves the
                                                // session to state 1 and, if a seek position other
                                                // than the marker value is pending, starts playback
                                                // from it converted to milliseconds.
                                                Checks.checkState(session.rtspState == 2);
                                                session.rtspState = 1;
                                                if (session.pendingSeekPositionUs != -9223372036854775807L) {
                                                    session.startPlayback(MediaUtil.usToMs(session.pendingSeekPositionUs));
                                                }
                                                break;
                                            }
                                        case 6:
                                            {
                                                String range = headers.value("Range");
                                                // A missing Range header falls back to
                                                // DEFAULT_TIMING, and a missing RTP-Info header
                                                // gives an empty track list.
                                                SessionTiming timing = range == null ? SessionTiming.DEFAULT_TIMING : SessionTiming.parseRange(range);
                                                String rtpInfo = headers.value("RTP-Info");
                                                FixedList trackTimings;
                                                if (rtpInfo == null) {
                                                    // Static read kept for class initialization.
                                                    FixedListIterator unusedIterator = FixedListBase.EMPTY_ITERATOR;
                                                    trackTimings = FixedList.EMPTY_LIST;
                                                } else {
                                                    trackTimings = TrackTiming.parseRtpInfo(session.sessionUri, rtpInfo);
                                                }
                                                holder.s(new MessageSender(status, timing, trackTimings));
                                                break;
                                            }
                                        case 10:
                                            {
                                                String sessionHeader = headers.value("Session");
                                                String transport = headers.value("Transport");
                                                // Method 10 needs both the Session and Transport
                                                // headers. The Session header must match
                                                // SESSION_HEADER_PATTERN: group 1 gives the id, and
                                                // group 2, if present, must parse as an int, though
                                                // its value is not kept.
                                                if (sessionHeader == null || transport == null) {
                                                    throw MalformedDataException.createMalformed("Missing mandatory session or transport header", null);
                                                }
                                                Matcher sessionMatcher = RtspMessages.SESSION_HEADER_PATTERN.matcher(sessionHeader);
                                                if (!sessionMatcher.matches()) {
                                                    throw MalformedDataException.createMalformed(sessionHeader, null);
                                                }
                                                String sessionId = sessionMatcher.group(1);
                                                Objects.requireNonNull(sessionId);
                                                String timeout = sessionMatcher.group(2);
                                                if (timeout != null) {
                                                    try {
                                                        Integer.parseInt(timeout);
                                                    } catch (NumberFormatException e) {
                                                        throw MalformedDataException.createMalformed(sessionHeader, e);
                                                    }
                                                }
                                                // The session must not be in state -1. It then moves
                                                // to state 1, stores the id and goes on to set up
                                                // the next track.
                                                Checks.checkState(session.rtspState != -1);
                                                session.rtspState = 1;
                                                session.sessionId = sessionId;
                                                session.setupNextTrack();
                                                break;
                                            }
                                        default:
                                            throw new IllegalStateException();
                                    }
                                }
                            } catch (MalformedDataException e) {
                                // Any MalformedDataException raised while handling the response is
                                // reported as an RtspFailure and does not escape run().
                                RtspSession.dispatchError(session, new RtspFailure(e));
                            }
                        }
                    } else {
                        // For a server request, the request line must match REQUEST_LINE_PATTERN
                        // and the headers must end with an empty line; only the CSeq value is used
                        // afterwards.
                        MessageSender sender = session.sender;
                        CharSequence requestLine = (CharSequence) message.get(0);
                        Matcher matcher = RtspMessages.REQUEST_LINE_PATTERN.matcher(requestLine);
                        Checks.checkArgument(matcher.matches());
                        String methodText = matcher.group(1);
                        Objects.requireNonNull(methodText);
                        RtspMessages.parseMethod(methodText);
                        String uriText = matcher.group(2);
                        Objects.requireNonNull(uriText);
                        Uri.parse(uriText);
                        int headerEnd = message.indexOf("");
                        Checks.checkArgument(headerEnd > 0);
                        List headerLines = message.subList(1, headerEnd);
                        HeadersBuilder builder = new HeadersBuilder();
                        builder.addLines(headerLines);
                        RtspHeaders headers = new RtspHeaders(builder);
                        String lineBreak = RtspMessages.LINE_BREAK;
                        new LineJoiner(lineBreak, 2).join(message.subList(headerEnd + 1, message.size()));
                        String sequenceText = headers.value("CSeq");
                        Objects.requireNonNull(sequenceText);
                        int sequence = Integer.parseInt(sequenceText);
                        RtspSession requestSession = (RtspSession) sender.session;
                        String userAgent = requestSession.userAgent;
                        String sessionId = requestSession.sessionId;
                        // The reply carries the session's user agent, the request's CSeq and the
                        // current session id; it is logged and then sent on the session channel.
                        HeadersBuilder responseBuilder = new HeadersBuilder(userAgent, sequence, sessionId);
                        RtspHeaders responseHeaders = new RtspHeaders(responseBuilder);
                        FixedList response = RtspMessages.serializeResponse(new MessageSender(responseHeaders));
                        RtspSession.logMessage((RtspSession) sender.session, response);
                        ((RtspSession) sender.session).channel.sendMessage(response);
                        // nextSequence is raised past the server's CSeq so that later client
                        // requests number above it; for example, server CSeq 7 with nextSequence 5
                        // gives 8.
                        sender.nextSequence = Math.max(sender.nextSequence, sequence + 1);
                    }
                    return;
                }
            case 24:
                {
                    ClockState state = (ClockState) target;
                    ((SnapshotListener) argument).onSnapshot(state.snapshot());
                    return;
                }
            case 25:
                {
                    // Cases 25 to 27 each forward a single decoder event to the dispatcher's
                    // videoListener.
                    VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                    String decoderName = (String) argument;
                    // Static read kept for class initialization.
                    int unused = MediaUtil.SDK_LEVEL;
                    dispatcher.videoListener.onVideoDecoderReleased(decoderName);
                    return;
                }
            case 26:
                {
                    VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                    VideoSize videoSize = (VideoSize) argument;
                    // Static read kept for class initialization.
                    int unused = MediaUtil.SDK_LEVEL;
                    dispatcher.videoListener.onVideoSizeChanged(videoSize);
                    return;
                }
            case 27:
                {
                    VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                    Exception error = (Exception) argument;
                    // Static read kept for class initialization.
                    int unused = MediaUtil.SDK_LEVEL;
                    dispatcher.videoListener.onVideoCodecError(error);
                    return;
                }
            case 28:
                {
                    // Moves the host onto a new SurfaceTexture: a Surface is wrapped around it,
                    // both are stored, each listener's player is given the new surface, and only
                    // then are the previous texture and surface released.
                    SurfaceHost host = (SurfaceHost) target;
                    SurfaceTexture texture = (SurfaceTexture) argument;
                    SurfaceTexture oldTexture = host.surfaceTexture;
                    Surface oldSurface = host.displaySurface;
                    Surface surface = new Surface(texture);
                    host.surfaceTexture = texture;
                    host.displaySurface = surface;
                    // A CopyOnWriteArrayList is iterated over a snapshot, so listeners added or
                    // removed during the loop do not disturb it.
                    for (SurfaceListener listener : (CopyOnWriteArrayList<SurfaceListener>) host.surfaceListeners) {
                        listener.player.setVideoSurface(surface);
                    }
                    // The old objects are released only after every listed player has the new
                    // surface; on the first call both are null and nothing is released.
                    if (oldTexture != null) {
                        oldTexture.release();
                    }
                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                    return;
                }
            default:
                completeProvide();
                return;
        }
    }
}

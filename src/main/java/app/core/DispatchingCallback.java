/*
 * Implements ten callback interfaces in one class, with the int kind chosen at construction
 * picking the branch that each method runs, and the payload object, cast to the type that branch
 * expects, supplying its data. The branches cover player listener notifications, renderer track
 * lists, event-store database upkeep, task continuations and completions, sample writing and
 * seeking, media controller updates, and a gzip-compressed JSON log upload over HTTP. Both fields
 * are final and set only by the constructors, so each instance keeps one behaviour for its whole
 * life. A kind paired with a payload of the wrong type fails with ClassCastException only when a
 * branch casts it. Methods without a switch, such as createTracks, accept, keyElements,
 * getSampleIndex and uploadLogs, ignore kind.
 */
package app.core;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import media.session.PlayerInfoHolder;
import media.session.SessionCommand;
import media.session.SessionPlayerInfo;
import media.session.SessionPositionInfo;
import media.session.SessionToken;
import transport.JsonEncoder;

/** Shared callback; {@link #kind} selects which behaviour each method runs. */
public final class DispatchingCallback implements
        events.ListenerInvocation,
        trackselection.RendererTrackFactory,
        utilities.ItemConsumer,
        storage.StoreWork,
        functions.ListKeyer,
        extract.SampleSource,
        tasks.Continuation,
        tasks.CompleteListener,
        extract.SamplePositionMapper,
        media.session.ControllerUpdate {

    /**
     * Selects the branch. The values handled here are 0 to 3 and 5 for invoke, 14 to 16 for
     * execute, 20 for then, 22 and 23 for onComplete, 25 for writeSample and 28 for applyTo. Any
     * other value sends each of those methods to its default branch.
     */
    public final int kind;
    /**
     * Holds each branch's input as a plain Object. Every branch casts it to the type it needs, so
     * whoever constructs the instance must pair the kind with a payload of the matching type.
     */
    public final Object payload;

    /**
     * Stores both values without checking them, so a mismatch shows up only when a method later
     * casts the payload.
     */
    public DispatchingCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Adds one trackselection.RendererTrack for each index below group.length. trackValues must hold at least that many
     * entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public lists.ImmutableListBase createTracks(int i, mediacommon.TrackGroup group, int[] trackValues) {
        // The same parameters object goes into every track, and j serves both as the track's index
        // within the group and as the index into trackValues.
        trackselection.TrackSelectionParameters parameters = (trackselection.TrackSelectionParameters) payload;
        lists.ImmutableListBuilder builder = lists.ImmutableList.newBuilder();
        for (int j = 0; j < group.length; j++) {
            builder.add(new trackselection.RendererTrack(i, group, j, parameters, trackValues[j]));
        }
        return builder.build();
    }

    /**
     * The payload must be a lists.ImmutableListBuilder, and each accepted item must be a common.CollectedItem.
     */
    @Override
    public void accept(Object o) {
        ((lists.ImmutableListBuilder) payload).add((common.CollectedItem) o);
    }

    /**
     * Applies one invocation to o, which is the listener for every kind except 5, where o must be
     * a PlayerStats whose counters are updated instead.
     */
    @Override
    public void invoke(Object o) {
        // Kind 4 is not listed, so it falls to default like any other unlisted kind, and its
        // payload must then be a media.session.PlayerWrapper.
        switch (kind) {

            case 0: {
                // Kinds 0, 2 and 3 forward the payload itself, so each listener that is invoked
                // receives the same instance.
                events.PlayerEventPayload value = (events.PlayerEventPayload) payload;
                ((events.PlayerChangeListener) o).onPlayerEventPayload(value);
                return;
            }

            case 1: {
                // availableCommands is read through state.stats each time invoke runs, not once at
                // construction.
                PlayerState state = (PlayerState) payload;
                ((events.PlayerChangeListener) o).onAvailableCommandsChanged(state.stats.availableCommands);
                return;
            }

            case 2: {
                events.PlayerChangePayload value = (events.PlayerChangePayload) payload;
                ((events.PlayerChangeListener) o).onPlayerChangePayload(value);
                return;
            }

            case 3: {
                // The raw List is passed to the listener as is, with no element type check.
                List list = (List) payload;
                ((events.PlayerChangeListener) o).onListChanged(list);
                return;
            }

            case 5: {
                CounterTotals totals = (CounterTotals) payload;
                media.playback.PlayerStats target = (media.playback.PlayerStats) o;
                // Adds rather than assigns, so each invocation applies the deltas again. For
                // example, invoking twice on a target whose firstCounter is 10 with
                // firstCounterDelta 3 leaves it at 16.
                target.firstCounter += totals.firstCounterDelta;
                target.secondCounter += totals.secondCounterDelta;
                return;
            }

            default: {
                // Reads availableCommands from the wrapper's current player info, cast to
                // SessionPlayerInfo, at the moment of the call.
                media.session.PlayerWrapper owner = (media.session.PlayerWrapper) payload;
                ((events.PlayerChangeListener) o).onAvailableCommandsChanged(((SessionPlayerInfo) owner.playerInfoHolder.playerInfo).availableCommands);
                return;
            }
        }
    }

    /**
     * Runs one storage task against the store held by the payload and returns its result: client
     * metrics for kind 14, the number of deleted rows for kind 15, and null for kind 16 and for
     * the default.
     */
    @Override
    public Object execute() {
        switch (kind) {

            case 14: {
                storage.EventStore store = (storage.EventStore) payload;
                // Calling getClass throws NullPointerException here when the store is null, before
                // any builder or database work starts.
                store.getClass();
                // The builder starts with an empty metric list and an empty namespace. The
                // builder, the map and the store are then handed to ClientMetricsReader, which
                // consumes the cursor, and the 4 is passed to the reader as is.
                storage.MetricsBuilder eventDropped = new storage.MetricsBuilder();
                eventDropped.window = null;
                eventDropped.logSourceMetrics = new ArrayList();
                eventDropped.globalMetrics = null;
                eventDropped.appNamespace = "";
                HashMap map = new HashMap();
                SQLiteDatabase database = store.database();
                database.beginTransaction();
                try {
                    storage.ClientMetrics result =
                            (storage.ClientMetrics)
                                    storage.EventStore.withCursor(
                                            database.rawQuery(
                                                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                                    new String[0]),
                                            new storage.ClientMetricsReader(store, map, eventDropped, 4));
                    // If withCursor or the reader throws, this line is skipped, and endTransaction
                    // in the finally block ends the transaction without committing.
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }

            case 15: {
                storage.EventStore store = (storage.EventStore) payload;
                // Rows whose timestamp_ms is strictly below this cutoff count as too old. For
                // example, now() = 1_000_000 and maxEventAgeMs = 600_000 give a cutoff of 400_000, so a row at
                // 399_999 goes and a row at 400_000 stays.
                long maxTs = store.clock.now() - store.config.maxEventAgeMs;
                SQLiteDatabase database = store.database();
                database.beginTransaction();
                try {
                    {
                        // The count query and the delete share this one argument array, so both
                        // use exactly the same cutoff even when the clock moves on between them.
                        String[] whereArgs = {String.valueOf(maxTs)};
                        Cursor cursor =
                                database.rawQuery(
                                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                                        whereArgs);
                        try {
                            // Makes one store.recordDropped call for each transport name, with that
                            // transport's count. A transport with no old rows is not reported.
                            while (cursor.moveToNext()) {
                                int count = cursor.getInt(0);
                                String transportName = cursor.getString(1);
                                store.recordDropped(
                                        count,
                                        storage.DropReason.MESSAGE_TOO_OLD,
                                        transportName);
                            }
                        } finally {
                            // Closed in finally, so a recordDropped failure still releases the
                            // cursor. The transaction then ends without success and the delete
                            // below never runs.
                            cursor.close();
                        }
                        // Uses the same condition and arguments as the count query, so the rows
                        // removed here are the ones just reported, and their number is returned.
                        int deleted = database.delete("events", "timestamp_ms < ?", whereArgs);
                        database.setTransactionSuccessful();
                        return deleted;
                    }
                } finally {
                    database.endTransaction();
                }
            }

            case 16: {
                // Clears every dropped-event count and stamps the last metrics upload time in one
                // transaction, so neither change is committed without the other.
                storage.EventStore store = (storage.EventStore) ((storage.MetricsReset) payload).store;
                SQLiteDatabase database = store.database();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current time is concatenated into the SQL text, not bound as an
                    // argument. With no WHERE clause, the update sets the column on every row of
                    // global_log_event_state.
                    database.compileStatement(
                                    "UPDATE global_log_event_state SET last_metrics_upload_ms="
                                            + store.clock.now())
                            .execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }

            default: {
                // The payload's window field holds the store and its logSourceMetrics field holds the
                // receiver. No transaction wraps this loop, so a failure partway leaves the earlier
                // items already handed to scheduleUpload.
                storage.MetricsBuilder configurationStore = (storage.MetricsBuilder) payload;
                storage.EventStore store = (storage.EventStore) configurationStore.window;
                // runInTransaction returns the destinations loaded by LoadDestinationsQuery(10) as
                // an iterable, and each one is scheduled with the arguments 1 and false in the
                // order the query returns them.
                for (routing.StoredDestination persistedConfiguration :
                        (Iterable<routing.StoredDestination>) store.runInTransaction(new storage.LoadDestinationsQuery(10))) {
                    ((transport.UploadRequest) configurationStore.logSourceMetrics).scheduleUpload(
                            persistedConfiguration,
                            1,
                            false);
                }
                return null;
            }
        }
    }

    @Override
    public Object keyElements(Object o, Object o2) {
        // kind is not used here. o2 must be a List, and it is passed to transformedCopy with an
        // OwnerBoundKeyer that binds the source's keyer to o. The 2 is passed to that keyer as is.
        functions.KeyedSource source = (functions.KeyedSource) payload;
        List list = (List) o2;
        return lists.ImmutableLists.transformedCopy(list, new functions.OwnerBoundKeyer(2, source.keyer, o));
    }

    /**
     * Runs one cleanup step when the task finishes, without looking at the task's outcome. Kind 22
     * releases the wake lock tied to the intent, kind 23 completes the bind request with null, and
     * any other kind cancels the scheduled future without interrupting it if it is already
     * running.
     */
    @Override
    public void onComplete(tasks.SimpleTask task) {
        switch (kind) {
            case 22:
                wake.IntentWakeLocks.releaseFor((Intent) payload);
                return;

            case 23:
                ((messaging.BindRequest) payload).completion.trySetResult(null);
                return;

            default:
                ((ScheduledFuture) payload).cancel(false);
                return;
        }
    }

    /**
     * Writes the payload's bytes at the given time, as a key sample for kind 25 and as a dependent
     * sample for any other kind. The payload must be SampleBytes in both cases.
     */
    @Override
    public void writeSample(long time, extract.SampleOutput output) {
        switch (kind) {

            case 25:
                extract.SampleWriter.writeKeySample(time, output, ((extract.SampleBytes) payload).data);
                return;

            default:
                extract.SampleWriter.writeDependentSample(time, output, ((extract.SampleBytes) payload).data);
                return;
        }
    }

    @Override
    public long getSampleIndex(long position) {
        // The clamp range assumes totalSamples is at least 1. A negative position gives a product
        // at or below zero and so maps to index 0.
        extract.StreamInfo info = (extract.StreamInfo) payload;
        // Multiplies before dividing so that sub-second positions keep their precision, then
        // clamps the result to 0..totalSamples-1. For example, position 1_500_000 with sampleRate = 48_000 gives
        // 72_000 before the clamp.
        return utilities.MathUtil.clamp((position * info.sampleRate) / 1000000L, 0L, info.totalSamples - 1L);
    }

    /**
     * Sends the request body as gzip-compressed JSON in a POST to the request's target URL and
     * turns the outcome into an UploadResult. It returns 500 when the connection or host lookup
     * fails, 400 when encoding or writing the body fails, the status and Location URL for 301, 302
     * and 307, the status alone for any other code except 200, and for 200 the status with
     * nextRequestWaitMs parsed from the reply.
     */
    public transport.UploadResult uploadLogs(transport.UploadRequest httpRequest) throws IOException {
        transport.UploadBackend backend = (transport.UploadBackend) payload;
        URL url = (URL) httpRequest.target;
        String tag = "TRuntime.".concat("CctTransportBackend");
        // Log.isLoggable guards the call, so the message is formatted only when INFO logging is on
        // for the tag.
        if (Log.isLoggable(tag, Log.INFO)) Log.i(tag, String.format("Making request to: %s", url));

        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, and the read timeout comes from backend.readTimeoutMs.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeoutMs);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
        // below and are returned with their Location for the caller to act on.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty(
                "User-Agent",
                String.format(
                        "datatransport/%s android/", new Object[] {"3.1.9"}));
        // These headers declare the body as gzip-compressed JSON and accept a gzip-compressed
        // reply. The body written below must therefore pass through GZIPOutputStream to match
        // Content-Encoding.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) httpRequest.apiKey;
        // The key header is sent only when the request carries an API key. A null key leaves the
        // header out.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // Only writing the request body maps failures to 500 / 400; reading the response may throw.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            Throwable outerFailure = null;
            try {
                // The nested try blocks close the gzip stream first and then the connection
                // stream. A failure on close is added as suppressed to the first failure, so the
                // exception that propagates is the original one.
                GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
                Throwable innerFailure = null;
                try {
                    JsonEncoder encoder = backend.encoder;
                    transport.LogBatch request = (transport.LogBatch) httpRequest.body;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzip));

                    transport.JsonEncoderConfig config = (transport.JsonEncoderConfig) encoder.config;
                    transport.JsonValueWriter jsonWriter = new transport.JsonValueWriter(writer,
                                    config.objectEncoders,
                                    config.valueEncoders,
                                    config.fallbackEncoder,
                                    config.ignoreNulls);
                    jsonWriter.write(request);
                    // Flushes the JSON writer and then its underlying BufferedWriter, so all
                    // buffered text reaches the gzip stream before gzip.close() writes the gzip
                    // trailer.
                    jsonWriter.flush();
                    jsonWriter.writer.flush();
                } catch (Throwable failure) {
                    innerFailure = failure;
                    throw failure;
                } finally {
                    if (innerFailure != null) {
                        try {
                            gzip.close();
                        } catch (Throwable closeFailure) {
                            innerFailure.addSuppressed(closeFailure);
                        }
                    } else {
                        gzip.close();
                    }
                }
            } catch (Throwable failure) {
                outerFailure = failure;
                throw failure;
            } finally {
                if (outputStream != null) {
                    if (outerFailure != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable closeFailure) {
                            outerFailure.addSuppressed(closeFailure);
                        }
                    } else {
                        outputStream.close();
                    }
                }
            }
        } catch (ConnectException | UnknownHostException e) {
            // ConnectException and UnknownHostException are subclasses of IOException, so this
            // clause must come before the IOException one, or they would be reported as 400.
            transport.TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new transport.UploadResult(500, null, 0L);
        } catch (transport.EncodingException | IOException e2) {
            transport.TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            // The same 400 result covers an encoding failure and any other IOException raised
            // while opening or writing the connection.
            return new transport.UploadResult(400, null, 0L);
        }

        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO))
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        transport.TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        transport.TransportLog.debug(
                "CctTransportBackend",
                "Content-Encoding: %s",
                httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
            String locationAsString = httpURLConnection.getHeaderField("Location");
            return new transport.UploadResult(responseCode, new URL(locationAsString), 0L);
        }
        // Any other status apart from 200, including other 2xx codes, returns without reading the
        // body, with no redirect URL and a wait of zero.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new transport.UploadResult(responseCode, null, 0L);
        }

        InputStream inputStream = httpURLConnection.getInputStream();
        transport.UploadResult response;
        try {
            InputStream inputStream2 = inputStream;
            // The reply is unwrapped with GZIPInputStream only when Content-Encoding is exactly
            // "gzip". Objects.equals treats a missing header as no match, so such a body is read
            // uncompressed.
            if (Objects.equals(
                    httpURLConnection.getHeaderField("Content-Encoding"), "gzip")) {
                inputStream2 = new GZIPInputStream(inputStream);
            }
            try {
                // Only nextRequestWaitMs is kept from the parsed response.
                long parsedValue = transport.LogResponse.parse(new BufferedReader(new InputStreamReader(inputStream2))).nextRequestWaitMs;
                response =
                        new transport.UploadResult(responseCode, null, parsedValue);
            } catch (Throwable failure) {
                // On a parse failure the wrapper stream is closed, with any close error added as
                // suppressed, and the original failure is rethrown to the outer handler, which
                // also closes the raw stream.
                if (inputStream2 != null) {
                    try {
                        inputStream2.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
                throw failure;
            }
            if (inputStream2 != null) {
                inputStream2.close();
            }
        } catch (Throwable failure) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable closeFailure) {
                    failure.addSuppressed(closeFailure);
                }
            }
            throw failure;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return response;
    }

    /**
     * Continues from a finished task. Kind 20 may retry after deleting a stored ID file, and the
     * default turns an RPC reply bundle into a string or throws.
     */
    @Override
    public Object then(tasks.SimpleTask task) throws IOException {
        Bundle bundle;
        switch (kind) {

            // The task is returned unchanged unless isSuccessful() is false and its exception message
            // contains "FID_ALREADY_USED:". Only then is the file from getFile() deleted and the work
            // retried through retry(), and the delete result is ignored.
            case 20: {
                tasks.TokenFetchRetry tokenFetchRetry = (tasks.TokenFetchRetry) payload;
                // Fails at once with NullPointerException when the payload is null, before the
                // task is examined.
                Objects.requireNonNull(tokenFetchRetry);
                if (task.isSuccessful()) {
                    return task;
                }
                Throwable exception = task.getException();
                if (exception == null
                        || TextUtils.isEmpty(exception.getMessage())
                        || !exception.getMessage().contains("FID_ALREADY_USED:")) {
                    return task;
                }
                Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                ((installations.Installation) tokenFetchRetry.installation).idStore.getFile().delete();
                return tokenFetchRetry.retry();
            }

            default: {
                messaging.MessagingRpc client = (messaging.MessagingRpc) payload;
                Objects.requireNonNull(client);
                // The task's flags and result are read under task.lock so that they are seen
                // together. The checks run in order: not complete, canceled, an IOException
                // rethrown as is, then any other exception wrapped in tasks.TaskFailureException.
                synchronized (task.lock) {
                    if (!task.complete) {
                        throw new IllegalStateException("Task is not yet complete");
                    }
                    if (task.canceled) {
                        throw new CancellationException("Task is already canceled.");
                    }
                    if (IOException.class.isInstance(task.exception)) {
                        throw IOException.class.cast(task.exception);
                    }
                    Exception exc = task.exception;
                    if (exc != null) {
                        throw new tasks.TaskFailureException(exc);
                    }
                    bundle = (Bundle) task.result;
                }
                // A missing bundle is treated like the service being unavailable.
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // The keys are checked in this order: registration_id, then unregistered, then
                // error. A bundle holding several of them returns the first one found.
                String registrationId = bundle.getString("registration_id");
                if (registrationId != null) {
                    return registrationId;
                }
                String unregistered = bundle.getString("unregistered");
                if (unregistered != null) {
                    return unregistered;
                }
                String error = bundle.getString("error");
                // An error of "RST" is reported as INSTANCE_ID_RESET. Any other non-null error
                // string becomes the exception message as is.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                // A bundle with none of the three keys is logged in full, with a stack trace from
                // a new Throwable, and then ends the same way as a null bundle.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
    }

    /**
     * Applies a controller update chosen by kind. Kind 28 installs a connection result on the
     * controller, and any other kind merges a newer position info into the controller's player
     * info.
     */
    @Override
    public void applyTo(media.session.MediaControllerImpl controller) {
        switch (kind) {
            case 28: {
                // The connection result may be applied only once. A second call finds sessionBinder set, logs
                // the message and calls release() on the stub without changing any state.
                media.session.ConnectionResult config = (media.session.ConnectionResult) payload;
                // Throws NullPointerException here when controller is null, before anything is
                // read or changed.
                controller.getClass();
                media.session.RemoteSessionBinder callback = config.sessionBinder;
                SessionToken token = controller.token;
                media.session.ControllerFacade sessionImplStub = controller.facade;
                if (controller.sessionBinder != null) {
                    utilities.WarningLog.warn(
                            "MCImplBase",
                            "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
                    sessionImplStub.release();
                } else {
                    lists.ImmutableList mediaItemCommandButtons = config.mediaItemCommandButtons;
                    Bundle connectionHints = config.connectionHints;
                    // Setting sessionBinder is what sends any later call down the warning branch
                    // above.
                    controller.sessionBinder = callback;
                    controller.playerInfo = config.playerInfo;
                    controller.sessionActivity = config.sessionActivity;
                    controller.sessionCommands = config.sessionCommands;
                    controller.playerCommandsFromSession = config.playerCommandsFromSession;
                    controller.playerCommandsFromPlayer = config.playerCommandsFromPlayer;
                    // The order is required. availablePlayerCommands needs playerCommandsFromSession
                    // and playerCommandsFromPlayer, resolvedMediaButtonPreferences needs
                    // mediaButtonPreferences, customLayout, sessionCommands and availablePlayerCommands,
                    // and resolvedCustomLayout needs resolvedMediaButtonPreferences, so each must be
                    // assigned before the next is computed.
                    mediacommon.PlayerCommands mergedCommands =
                            controller.availablePlayerCommands = controller.intersectPlayerCommands(
                                    controller.playerCommandsFromSession,
                                    controller.playerCommandsFromPlayer);
                    lists.ImmutableList playerCommands =
                            controller.customLayout = config.customLayout;
                    controller.mediaButtonPreferences = config.mediaButtonPreferences;
                    controller.resolvedMediaButtonPreferences =
                            media.session.MediaControllerImpl.resolveMediaButtonPreferences(
                                    controller.mediaButtonPreferences,
                                    playerCommands,
                                    controller.sessionCommands,
                                    mergedCommands,
                                    connectionHints);
                    controller.resolvedCustomLayout =
                            media.session.MediaControllerImpl.resolveCustomLayout(
                                    controller.resolvedMediaButtonPreferences,
                                    controller.customLayout,
                                    config.connectionHints,
                                    controller.sessionCommands,
                                    controller.availablePlayerCommands,
                                    config.interfaceVersion);
                    // Collects only the buttons whose session command has commandCode equal to 0, keyed by
                    // that command's customAction. Buttons without a session command are skipped.
                    collect.OrderedMapBuilder sessionCommandsPerSequence = new collect.OrderedMapBuilder(4);
                    for (int i = 0; i < mediaItemCommandButtons.size(); i++) {
                        media.session.CommandButton commandButton =
                                (media.session.CommandButton)
                                        mediaItemCommandButtons.get(i);
                        SessionCommand sessionCommand = commandButton.sessionCommand;
                        if (sessionCommand != null && sessionCommand.commandCode == 0) {
                            sessionCommandsPerSequence.put(sessionCommand.customAction, commandButton);
                        }
                    }
                    sessionCommandsPerSequence.build(true);

                    // Falls back to the controller token's platform token. When both are null,
                    // platformController is left unset.
                    MediaSession.Token platformToken = config.platformToken;
                    if (platformToken == null) {
                        platformToken = token.impl.getPlatformToken();
                    }
                    if (platformToken != null) {
                        controller.platformController = new MediaController(
                                        controller.context, platformToken);
                    }
                    try {
                        // If the binder is already dead, linkToDeath throws RemoteException. The
                        // stub is then released and the method returns: the fields set above stay
                        // set, but connectedToken and connectionHints are not assigned and
                        // notifyConnected is not called.
                        callback.asBinder().linkToDeath(controller.deathRecipient, 0);
                    } catch (RemoteException e) {
                        sessionImplStub.release();
                        return;
                    }
                    // Takes the uid and package name from the controller's original token, and the
                    // versions, binder, extras and session id from the result. The platform token
                    // is the one chosen above, which may be the fallback or null.
                    controller.connectedToken =
                            new SessionToken(
                                    token.impl.getUid(),
                                    config.libraryVersion,
                                    config.interfaceVersion,
                                    token.impl.getPackageName(),
                                    config.sessionBinder,
                                    config.tokenExtras,
                                    platformToken,
                                    config.sessionId);
                    controller.connectionHints = connectionHints;
                    // Runs last, after every field and the connected token are in place.
                    sessionImplStub.notifyConnected();

                }
                return;
            }
            default: {
                SessionPositionInfo playbackInfo = (SessionPositionInfo) payload;
                // Runs only when isConnected() is true and pendingCommandSequenceNumbers is empty. The
                // new info replaces the current one only if its eventTimeMs is strictly greater and
                // PlayerInfoHolder.acceptsPositionUpdate accepts the pair, so an equal or older
                // eventTimeMs is ignored.
                if (controller.isConnected() && controller.pendingCommandSequenceNumbers.isEmpty()) {
                    SessionPositionInfo currentPlaybackInfo =
                            controller.playerInfo.positionInfo;
                    if (currentPlaybackInfo.eventTimeMs < playbackInfo.eventTimeMs
                            && PlayerInfoHolder.acceptsPositionUpdate(playbackInfo, currentPlaybackInfo)) {
                        controller.playerInfo =
                                controller.playerInfo.copyWithPositionInfo(
                                        playbackInfo);
                    }
                }
                return;
            }
        }
    }

    /**
     * Fixes kind at 5 so that invoke takes the counter branch. Only totals is stored, and snapshot
     * is not kept.
     */
    public DispatchingCallback(media.playback.StatsSnapshot snapshot, CounterTotals totals) {
        this.kind = 5;
        this.payload = totals;
    }
}

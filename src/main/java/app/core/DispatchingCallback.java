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

import app.core.c_2;
import app.core.f0_2;
import app.core.z1_2;
import z1.f4_2;
import z1.i4_2;
import z1.l4_2;
import z1.w3_2;
import z1.z3_2;

/** Shared callback; {@link #kind} selects which behaviour each method runs. */
public final class DispatchingCallback implements
        x.p_2,
        k0.m_2,
        x.k_2,
        r2.b_2,
        s3.k1_2,
        p0.f_2,
        q3.a_2,
        q3.c_2,
        y.t_2,
        z1.d1_2 {

    /**
     * Each kind expects its own payload type, and the payload is cast without a check. Pairing a
     * kind with the wrong payload throws ClassCastException at the first call.
     */
    public final int kind;
    public final Object payload;

    public DispatchingCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Adds one k0.h_2 for each index below group.a_3. trackValues must hold at least that many
     * entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public s3.w1_2 a(int i, u.j1_2 group, int[] trackValues) {
        k0.k_2 parameters = (k0.k_2) payload;
        s3.j0_2 builder = s3.m0_2.i();
        for (int j = 0; j < group.a_3; j++) {
            builder.c(new k0.h_2(i, group, j, parameters, trackValues[j]));
        }
        return builder.f();
    }

    /**
     * The payload must be an s3.j0_2, and each accepted item must be an m1.a_2.
     */
    @Override
    public void accept(Object o) {
        ((s3.j0_2) payload).c((m1.a_2) o);
    }

    @Override
    public void b(Object o) {
        // Kind 4 is not listed, so it falls to default like any other unlisted kind, and its
        // payload must then be a z1.z0_2.
        switch (kind) {

            case 0: {
                w.c_2 value = (w.c_2) payload;
                ((u.x0_2) o).N(value);
                return;
            }

            case 1: {
                f0_2 state = (f0_2) payload;
                ((u.x0_2) o).i(state.a.P);
                return;
            }

            case 2: {
                u.n0_2 value = (u.n0_2) payload;
                ((u.x0_2) o).f(value);
                return;
            }

            case 3: {
                List list = (List) payload;
                ((u.x0_2) o).v(list);
                return;
            }

            // Adds to the target's counters rather than replacing them, so applying the same
            // totals twice counts them twice. Only the two-argument constructor sets this kind.
            case 5: {
                c_2 totals = (c_2) payload;
                c0.m_2 target = (c0.m_2) o;
                target.y += totals.g;
                target.z += totals.e;
                return;
            }

            default: {
                z1.z0_2 owner = (z1.z0_2) payload;
                ((u.x0_2) o).i(((z3_2) owner.p.a).B);
                return;
            }
        }
    }

    @Override
    public Object c() {
        // Kinds 14 to 16 each run in one transaction. setTransactionSuccessful comes just before
        // the return, so endTransaction in the finally block commits. Any exception skips it, and
        // the platform then rolls the whole transaction back.
        switch (kind) {

            case 14: {
                q2.i_2 store = (q2.i_2) payload;
                // Fails fast with NullPointerException on a null store, before a transaction is
                // opened.
                store.getClass();
                // Starts with null and empty fields. The cursor handler fills it, together with
                // map.
                u4.v_2 eventDropped = new u4.v_2();
                eventDropped.g = null;
                eventDropped.h = new ArrayList();
                eventDropped.i = null;
                eventDropped.f = "";
                HashMap map = new HashMap();
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    m2.a_2 result =
                            (m2.a_2)
                                    q2.i_2.h(
                                            database.rawQuery(
                                                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                                    new String[0]),
                                            new k0.f_2(store, map, eventDropped, 4));
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }

            case 15: {
                q2.i_2 store = (q2.i_2) payload;
                // Rows whose timestamp_ms is strictly below this cutoff count as too old. For
                // example, r() = 1_000_000 and d = 600_000 give a cutoff of 400_000, so a row at
                // 399_999 goes and a row at 400_000 stays.
                long maxTs = store.g.r() - store.i.d;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    {
                        // The count and the delete share the same whereArgs inside the same
                        // transaction, so the drops reported per transport match the rows removed.
                        String[] whereArgs = {String.valueOf(maxTs)};
                        Cursor cursor =
                                database.rawQuery(
                                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                                        whereArgs);
                        try {
                            // Makes one store.e call for each transport name, with that
                            // transport's count. A transport with no old rows is not reported.
                            while (cursor.moveToNext()) {
                                int count = cursor.getInt(0);
                                String transportName = cursor.getString(1);
                                store.e(
                                        count,
                                        m2.c_2.MESSAGE_TOO_OLD,
                                        transportName);
                            }
                        } finally {
                            // The cursor is closed before the delete runs on the same database.
                            cursor.close();
                        }
                        // Returns the number of rows deleted, which is 0 when nothing is older
                        // than the cutoff.
                        int deleted = database.delete("events", "timestamp_ms < ?", whereArgs);
                        database.setTransactionSuccessful();
                        return deleted;
                    }
                } finally {
                    database.endTransaction();
                }
            }

            case 16: {
                q2.i_2 store = (q2.i_2) ((p2.g_2) payload).i;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    // Clearing the dropped-event rows and stamping last_metrics_upload_ms happen
                    // together or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement(
                                    "UPDATE global_log_event_state SET last_metrics_upload_ms="
                                            + store.g.r())
                            .execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }

            default: {
                // The payload's g field holds the store and its h field holds the receiver. No
                // transaction wraps this loop, so a failure partway leaves the earlier items
                // already handed to G.
                u4.v_2 configurationStore = (u4.v_2) payload;
                q2.i_2 store = (q2.i_2) configurationStore.g;
                for (j2.i_2 persistedConfiguration :
                        (Iterable<j2.i_2>) store.c(new j1.q_2(10))) {
                    ((a3.d_2) configurationStore.h).G(
                            persistedConfiguration,
                            1,
                            false);
                }
                return null;
            }
        }
    }

    @Override
    public Object d(Object o, Object o2) {
        s3.p1_2 source = (s3.p1_2) payload;
        List list = (List) o2;
        return s3.s.v(list, new q5.l_2(2, source.k, o));
    }

    @Override
    public void e(q3.o_2 task) {
        // cancel(false) lets a run that has already started finish instead of interrupting it.
        switch (kind) {
            case 22:
                u4.f0_2.b((Intent) payload);
                return;

            case 23:
                ((u4.h0_2) payload).b.c(null);
                return;

            default:
                ((ScheduledFuture) payload).cancel(false);
                return;
        }
    }

    @Override
    public void f(long time, x.x_2 output) {
        switch (kind) {

            case 25:
                p0.a_2.c(time, output, ((w1.c0_2) payload).c);
                return;

            default:
                p0.a_2.d(time, output, ((w1.c0_2) payload).c);
                return;
        }
    }

    @Override
    public long g(long position) {
        p0.t_2 info = (p0.t_2) payload;
        // Multiplies before dividing so that sub-second positions keep their precision, then
        // clamps the result to 0..j-1. For example, position 1_500_000 with e = 48_000 gives
        // 72_000 before the clamp.
        return x.l0_2.h((position * info.e) / 1000000L, 0L, info.j - 1L);
    }

    /**
     * POSTs a gzip-compressed JSON body. The result code is 500 when the connection cannot be
     * opened, 400 when writing the body fails, the code itself with its Location for 301, 302 or
     * 307, and the code alone for any other status except 200. The third value is 0 except after a
     * 200.
     */
    public f0.g_2 uploadLogs(a3.d_2 httpRequest) throws IOException {
        h2.b_2 backend = (h2.b_2) payload;
        URL url = (URL) httpRequest.g;
        String tag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) Log.i(tag, String.format("Making request to: %s", url));

        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, and the read timeout comes from backend.g.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. They are returned with their Location so the caller
        // decides whether to resend.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty(
                "User-Agent",
                String.format(
                        "datatransport/%s android/", new Object[] {"3.1.9"}));
        // This must match the GZIPOutputStream used for the body below. Accept-Encoding allows a
        // gzip reply, which is unwrapped only when the response says so.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) httpRequest.h_3;
        // The header is sent only when a key is present.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // Only writing the request body maps failures to 500 / 400; reading the response may throw.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            Throwable outerFailure = null;
            try {
                // gzip must be closed before outputStream, because closing a GZIPOutputStream
                // writes its trailer. Without that trailer the body is truncated.
                GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
                Throwable innerFailure = null;
                try {
                    z1_2 encoder = backend.a;
                    i2.i_2 request = (i2.i_2) httpRequest.i;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzip));

                    j4.d_2 config = (j4.d_2) encoder.g;
                    j4.e_2 jsonWriter = new j4.e_2(writer,
                                    config.a,
                                    config.b,
                                    config.c,
                                    config.d);
                    jsonWriter.f(request);
                    jsonWriter.h();
                    // Pushes the characters still held by the BufferedWriter into gzip. Closing
                    // gzip alone does not drain the writer above it, so the end of the JSON would
                    // be lost.
                    jsonWriter.b.flush();
                } catch (Throwable failure) {
                    innerFailure = failure;
                    throw failure;
                } finally {
                    // After a write failure, a failure to close is attached as suppressed so that
                    // the original exception is the one propagated.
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
            z3.b_2.d("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new f0.g_2(500, null, 0L);
        } catch (h4.b_2 | IOException e2) {
            z3.b_2.d("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new f0.g_2(400, null, 0L);
        }

        // From here on, I/O failures are not mapped to a status code and propagate to the caller.
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO))
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        z3.b_2.b("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        z3.b_2.b(
                "CctTransportBackend",
                "Content-Encoding: %s",
                httpURLConnection.getHeaderField("Content-Encoding"));
        // Only these three codes count as redirects. Any other 3xx status takes the non-200 branch
        // with no URL.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
            String locationAsString = httpURLConnection.getHeaderField("Location");
            return new f0.g_2(responseCode, new URL(locationAsString), 0L);
        }
        // A non-200 body is never read.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new f0.g_2(responseCode, null, 0L);
        }

        InputStream inputStream = httpURLConnection.getInputStream();
        f0.g_2 response;
        try {
            InputStream inputStream2 = inputStream;
            // The reply is unwrapped only for an exact "gzip" header value. Any other value is
            // parsed as plain text.
            if (Objects.equals(
                    httpURLConnection.getHeaderField("Content-Encoding"), "gzip")) {
                inputStream2 = new GZIPInputStream(inputStream);
            }
            try {
                long parsedValue = i2.n.a(new BufferedReader(new InputStreamReader(inputStream2))).a;
                response =
                        new f0.g_2(responseCode, null, parsedValue);
            } catch (Throwable failure) {
                // Closing the GZIPInputStream also closes inputStream. The outer close on the same
                // stream then runs a second time.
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

    @Override
    public Object j(q3.o_2 task) throws IOException {
        Bundle bundle;
        switch (kind) {

            // The task is returned unchanged unless h() is false and its exception message
            // contains "FID_ALREADY_USED:". Only then is the file from E() deleted and the work
            // retried through q(), and the delete result is ignored.
            case 20: {
                a2.q_2 downloadContinuation = (a2.q_2) payload;
                Objects.requireNonNull(downloadContinuation);
                if (task.h()) {
                    return task;
                }
                Throwable exception = task.e();
                if (exception == null
                        || TextUtils.isEmpty(exception.getMessage())
                        || !exception.getMessage().contains("FID_ALREADY_USED:")) {
                    return task;
                }
                Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                ((p4.c_2) downloadContinuation.h).c.E().delete();
                return downloadContinuation.q();
            }

            default: {
                a3.e_2 client = (a3.e_2) payload;
                Objects.requireNonNull(client);
                // The task's flags and result are read under task.a so that they are seen
                // together. The checks run in order: not complete, canceled, an IOException
                // rethrown as is, then any other exception wrapped in q3.f_2.
                synchronized (task.a) {
                    if (!task.c) {
                        throw new IllegalStateException("Task is not yet complete");
                    }
                    if (task.d) {
                        throw new CancellationException("Task is already canceled.");
                    }
                    if (IOException.class.isInstance(task.f)) {
                        throw IOException.class.cast(task.f);
                    }
                    Exception exc = task.f;
                    if (exc != null) {
                        throw new q3.f_2(exc);
                    }
                    bundle = (Bundle) task.e;
                }
                // A completed task with a null result is reported as SERVICE_NOT_AVAILABLE.
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // The keys are checked in a fixed order: registration_id, then unregistered, then
                // error. The first one present decides the outcome.
                String registrationId = bundle.getString("registration_id");
                if (registrationId != null) {
                    return registrationId;
                }
                String unregistered = bundle.getString("unregistered");
                if (unregistered != null) {
                    return unregistered;
                }
                String error = bundle.getString("error");
                // "RST" is mapped to INSTANCE_ID_RESET, and any other error string becomes the
                // exception message.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                // The new Throwable attaches the calling stack to the log entry before the failure
                // is thrown.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
    }

    @Override
    public void l(z1.v0_2 controller) {
        switch (kind) {
            case 28: {
                // The connection result may be applied only once. A second call finds D set, logs
                // the message and calls a() on the stub without changing any state.
                z1.k_2 config = (z1.k_2) payload;
                controller.getClass();
                z1.q_2 callback = config.c;
                l4_2 playerEvent = controller.e;
                z1.z_2 sessionImplStub = controller.a_3;
                if (controller.D != null) {
                    x.a_2.d(
                            "MCImplBase",
                            "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
                    sessionImplStub.a();
                } else {
                    s3.m0_2 availableSessionCommands = config.n;
                    Bundle connectionHints = config.i;
                    controller.D = callback;
                    controller.q = config.j;
                    controller.r = config.d;
                    controller.w = config.e;
                    controller.x_3 = config.f;
                    controller.y = config.g;
                    // The order is required. z needs x_3 and y, u_3 needs t, s, w and z, and v
                    // needs u_3, so each must be assigned before the next is computed.
                    u.v0_2 mergedCommands =
                            controller.z = controller.T0(
                                    controller.x_3,
                                    controller.y);
                    s3.m0_2 playerCommands =
                            controller.s = config.k;
                    controller.t = config.l;
                    controller.u_3 =
                            z1.v0_2.r1(
                                    controller.t,
                                    playerCommands,
                                    controller.w,
                                    mergedCommands,
                                    connectionHints);
                    controller.v =
                            z1.v0_2.q1(
                                    controller.u_3,
                                    controller.s,
                                    config.i,
                                    controller.w,
                                    controller.z,
                                    config.b);
                    // Collects only the commands whose button has a_3 equal to 0, keyed by that
                    // button's b. Commands without a button are skipped.
                    i0.i0_2 sessionCommandsPerSequence = new i0.i0_2(4);
                    for (int i = 0; i < availableSessionCommands.size(); i++) {
                        z1.d_2 sessionCommand =
                                (z1.d_2)
                                        availableSessionCommands.get(i);
                        f4_2 customLayoutCommandButton = sessionCommand.a_3;
                        if (customLayoutCommandButton != null && customLayoutCommandButton.a_3 == 0) {
                            sessionCommandsPerSequence.i(customLayoutCommandButton.b, sessionCommand);
                        }
                    }
                    sessionCommandsPerSequence.b(true);

                    // Falls back to the token from playerEvent. When both are null, E is left
                    // unset.
                    MediaSession.Token m = config.m;
                    if (m == null) {
                        m = playerEvent.a.k();
                    }
                    if (m != null) {
                        controller.E = new MediaController(
                                        controller.d, m);
                    }
                    try {
                        callback.asBinder().linkToDeath(controller.g, 0);
                    } catch (RemoteException e) {
                        sessionImplStub.a();
                        return;
                    }
                    controller.n =
                            new l4_2(
                                    playerEvent.a.a(),
                                    config.a,
                                    config.b,
                                    playerEvent.a.c(),
                                    config.c,
                                    config.h,
                                    m,
                                    config.o);
                    controller.I = connectionHints;
                    sessionImplStub.R0();

                }
                return;
            }
            default: {
                i4_2 playbackInfo = (i4_2) payload;
                // Runs only when M0() is true and k is empty. The new info replaces the current
                // one only if its c is strictly greater and w3_2.e accepts the pair, so an equal
                // or older c is ignored.
                if (controller.M0() && controller.k.isEmpty()) {
                    i4_2 currentPlaybackInfo =
                            controller.q.c;
                    if (currentPlaybackInfo.c < playbackInfo.c
                            && w3_2.e(playbackInfo, currentPlaybackInfo)) {
                        controller.q =
                                controller.q.j(
                                        playbackInfo);
                    }
                }
                return;
            }
        }
    }

    /**
     * snapshot is not used. This constructor always selects kind 5, with totals as the payload.
     */
    public DispatchingCallback(c0.a_2 snapshot, c_2 totals) {
        this.kind = 5;
        this.payload = totals;
    }
}

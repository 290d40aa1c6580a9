/*
 * Stand-in for the app's backend (NOT the real server): the outside update service
 * (GET /api/app/checkupdate/{appId}/android/{pkg}/{n}, answered as UpdateResponse<UpdateData>,
 * not the envelope), the file it offers, and the forced-update flag read by
 * app/user/appForcedUpdating.
 *
 * Setting: by default the offered version is 43 (the app prompts only for versionCode > 43, so no
 * prompt) and not forced. Tests call offerUpdate(...) / resetUpdate(); system properties
 * standin.update.versionCode, standin.update.versionStr and standin.update.forced set the
 * defaults.
 */
package standin.server;

import standin.server.StandInServer.Handler;
import standin.server.StandInServer.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpdateRoutes implements StandInServer.Module {

    private static volatile Integer versionCode;
    private static volatile String versionStr;
    private static volatile Boolean forced;

    /** Offers this version from the update host; forced also makes appForcedUpdating answer true. */
    public static void offerUpdate(int code, String name, boolean isForced) {
        versionCode = code;
        versionStr = name;
        forced = isForced;
    }

    /** Back to the defaults (no newer version, not forced). */
    public static void resetUpdate() {
        versionCode = null;
        versionStr = null;
        forced = null;
    }

    public static int versionCode() {
        Integer v = versionCode;
        if (v != null) return v;
        try { return Integer.parseInt(System.getProperty("standin.update.versionCode", "43").trim()); }
        catch (NumberFormatException e) { return 43; }
    }

    public static String versionStr() {
        String v = versionStr;
        if (v != null) return v;
        return System.getProperty("standin.update.versionStr", "1.0." + versionCode());
    }

    public static boolean forced() {
        Boolean f = forced;
        if (f != null) return f;
        return Boolean.parseBoolean(System.getProperty("standin.update.forced", "false"));
    }

    /** Where the offered file is served. */
    public static String downloadUrl() { return State.get().url("download/rent_funmiao-" + versionCode() + ".apk"); }

    @Override
    public void register(StandInServer s) {
        s.prefix("api/app/checkupdate/", new Handler() { public Reply handle(Req r) {
            // {appId}/android/{pkg}/{n}
            String[] parts = r.path.substring("api/app/checkupdate/".length()).split("/");
            Wire.UpdateResponse out = new Wire.UpdateResponse();
            if (parts.length < 4 || !"android".equals(parts[1])) {
                out.success = false;
                return Reply.json(Api.GSON.toJson(out));
            }
            int current;
            try { current = Integer.parseInt(parts[3]); } catch (NumberFormatException e) { current = 0; }
            out.success = true;
            out.data = new Wire.UpdateData();
            out.data.app = new Wire.UpdateAppInfo();
            out.data.app.appName = "趣租";
            out.data.app.shortUrl = State.get().url("download/");
            out.data.app.releaseVersionId = "rv" + versionCode();
            out.data.app.currentVersion = current;
            out.data.version = new Wire.UpdateVersionInfo();
            out.data.version.versionCode = versionCode();
            out.data.version.versionStr = versionStr();
            out.data.version.downloadUrl = downloadUrl();
            return Reply.json(Api.GSON.toJson(out));
        }});
        s.prefix("download/", new Handler() { public Reply handle(Req r) throws IOException {
            return Reply.bytes("application/vnd.android.package-archive", fakeApk(r.path));
        }});
    }

    /** A small zip standing for the offered package (not an installable app). */
    private static byte[] fakeApk(String name) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(bo);
        z.putNextEntry(new ZipEntry("README.txt"));
        z.write(("Stand-in update package " + name + ", version " + versionStr() + " (" + versionCode() + ")\n").getBytes("UTF-8"));
        z.closeEntry();
        z.close();
        return bo.toByteArray();
    }
}

// This device's shared files (copies and thumbnails in filesDir()/shares) and their endpoints.
#include "core.h"

#include <sys/stat.h>
#include <unistd.h>

#include <cstring>
#include <fstream>

using Rows = std::vector<std::vector<std::string>>;
using ShareList = std::vector<ShareFileC>;

static std::string toUri(const std::string &path) {
    std::string u = "file://";
    for (unsigned char c : path) {
        char b[4];
        snprintf(b, sizeof b, "%%%02X", c);
        u += isalnum(c) || strchr("/-._~", c) ? std::string(1, c) : b;
    }
    return u;
}

std::string toPath(const std::string &uri) {
    std::string p;
    for (size_t i = 7; i < uri.size(); i++) {
        if (uri[i] == '%' && i + 2 < uri.size()) {
            p += (char)std::stoi(uri.substr(i + 1, 2), nullptr, 16);
            i += 2;
        } else p += uri[i];
    }
    return p;
}

static ShareList query(const std::string &where, const std::vector<std::string> &params) {
    Rows rows;
    Db(settingsDbPath()).exec("SELECT uid, uri, name, mime, thumb, folder FROM shares " + where, params, &rows);
    ShareList l;
    for (auto &r : rows) l.push_back({r[0], r[1], r[2], r[3], r[4], r[5] == "1"});
    return l;
}

bool shareFileByUid(const std::string &uid, ShareFileC &out) {
    ShareList l = query("WHERE uid=?", {uid});
    if (l.empty()) return false;
    out = l[0];
    return true;
}

static bool sharingEnabled() { return kvGet("share_enabled") == "1"; }

bool checkSharing(const httplib::Request &req, httplib::Response &res) {
    if (!checkPwd(req, res)) return false;
    if (sharingEnabled()) return true;
    replyText(res, 403, "The device is not sharing files.");
    return false;
}

void shareRoutes(httplib::Server &srv) {
    // [{uid, name, mime, isFolder, thumb}], thumb: the thumbnail's file name or "" (none).
    srv.Get("/share/files", [](const httplib::Request &req, httplib::Response &res) {
        if (!checkSharing(req, res)) return;
        json j = json::array();
        for (auto &f : query("ORDER BY rowid", {}))
            j.push_back({{"uid", f.uid}, {"name", f.name}, {"mime", f.mime}, {"isFolder", f.isFolder},
                         {"thumb", f.thumb.substr(f.thumb.rfind('/') + 1)}});
        replyJson(res, j);
    });
    // No password: the app's image loader sends no headers.
    srv.Get("/share/thumb/(.+)", [](const httplib::Request &req, httplib::Response &res) {
        ShareFileC f;
        std::ifstream in;
        if (sharingEnabled() && shareFileByUid(req.matches[1], f) && !f.thumb.empty())
            in.open(toPath(f.thumb), std::ios::binary);
        if (!in) return replyText(res, 404, "No thumbnail.");
        std::string d((std::istreambuf_iterator<char>(in)), {});
        bool png = f.thumb.size() > 4 && f.thumb.compare(f.thumb.size() - 4, 4, ".png") == 0;
        res.set_content(d, png ? "image/png" : "image/jpeg");
    });
}

// ---- com.elletec.easedrop.core.ShareFilesDb ----
JNIFN(jboolean, core_ShareFilesDb_enabled)(JNIEnv *, jclass) { return sharingEnabled(); }
JNIFN(void, core_ShareFilesDb_setEnable)(JNIEnv *, jclass, jboolean on) { kvSet("share_enabled", on ? "1" : "0"); }

JNIFN(void, core_ShareFilesDb_addFile)(JNIEnv *e, jclass, jobject file) {
    auto f = self<ShareFileC>(e, file);
    Db(settingsDbPath()).exec("INSERT OR REPLACE INTO shares VALUES(?, ?, ?, ?, ?, ?)",
                              {f->uid, f->uri, f->name, f->mime, f->thumb, f->isFolder ? "1" : "0"});
}

JNIFN(void, core_ShareFilesDb_files)(JNIEnv *e, jclass, jobject dst, jint type) {
    ShareList l = type ? query("WHERE folder=? ORDER BY rowid", {std::to_string(type - 1)}) : query("ORDER BY rowid", {});
    auto d = self<ShareList>(e, dst);
    d->insert(d->end(), l.begin(), l.end());
}

JNIFN(jboolean, core_ShareFilesDb_file)(JNIEnv *e, jclass, jstring uid, jobject rf) {
    return shareFileByUid(jstr(e, uid), *self<ShareFileC>(e, rf));
}

JNIFN(jboolean, core_ShareFilesDb_isFileUidExists)(JNIEnv *e, jclass, jstring uid) {
    return !query("WHERE uid=?", {jstr(e, uid)}).empty();
}

JNIFN(jboolean, core_ShareFilesDb_isFileUriExists)(JNIEnv *e, jclass, jstring uri) {
    return !query("WHERE uri=?", {jstr(e, uri)}).empty();
}

JNIFN(void, core_ShareFilesDb_remove)(JNIEnv *e, jclass, jstring uid) {
    ShareFileC f;
    if (!shareFileByUid(jstr(e, uid), f)) return;
    Db(settingsDbPath()).exec("DELETE FROM shares WHERE uid=?", {f.uid});
    unlink(toPath(f.uri).c_str());
    if (!f.thumb.empty()) unlink(toPath(f.thumb).c_str());
}

// The share list in a shareFiles reply (see shareRoutes); nothing when the status is not 200.
JNIFN(void, core_ShareFilesDb_parseFiles)(JNIEnv *e, jclass, jobject r, jobject dst) {
    auto res = self<ResultC>(e, r);
    json j = json::parse(res->body, nullptr, false);
    if (res->status != 200 || !j.is_array()) return;
    auto d = self<ShareList>(e, dst);
    for (auto &f : j)
        d->push_back({f.value("uid", ""), "", f.value("name", ""), f.value("mime", ""), f.value("thumb", ""),
                      f.value("isFolder", false)});
}

// ---- ShareFile ----
#define SF(name) JNIFN(jstring, core_ShareFilesDb_00024ShareFile_##name)(JNIEnv * e, jobject o) \
    { return jnew(e, self<ShareFileC>(e, o)->name); }
SF(uid) SF(uri) SF(name) SF(mime) SF(thumb)
JNIFN(jboolean, core_ShareFilesDb_00024ShareFile_isFolder)(JNIEnv *e, jobject o) { return self<ShareFileC>(e, o)->isFolder; }
JNIFN(jlong, core_ShareFilesDb_00024ShareFile_createCObj)(JNIEnv *, jclass) { return (jlong) new ShareFileC; }
JNIFN(void, core_ShareFilesDb_00024ShareFile_releaseCObj)(JNIEnv *e, jobject o) { delete self<ShareFileC>(e, o); }

// Bare names in, file:// uris in the shares folder out (thumb stays "" when empty).
JNIFN(jobject, core_ShareFilesDb_00024ShareFile_create)(JNIEnv *e, jclass c, jstring uid, jstring uri, jstring mime, jstring thumb) {
    std::string dir = filesDir() + "/shares/", t = jstr(e, thumb), name = jstr(e, uri);
    mkdir(dir.c_str(), 0700);
    auto f = new ShareFileC{jstr(e, uid), toUri(dir + name), name, jstr(e, mime), t.empty() ? "" : toUri(dir + t)};
    return wrapCObj(e, c, f, true);
}

// ---- ShareFileList ----
JNIFN(jlong, core_ShareFilesDb_00024ShareFileList_createCObj)(JNIEnv *, jclass) { return (jlong) new ShareList; }
JNIFN(void, core_ShareFilesDb_00024ShareFileList_releaseCObj)(JNIEnv *e, jobject o) { delete self<ShareList>(e, o); }
JNIFN(jint, core_ShareFilesDb_00024ShareFileList_size)(JNIEnv *e, jobject o) { return self<ShareList>(e, o)->size(); }
JNIFN(void, core_ShareFilesDb_00024ShareFileList_clear)(JNIEnv *e, jobject o) { self<ShareList>(e, o)->clear(); }
JNIFN(jobject, core_ShareFilesDb_00024ShareFileList_get)(JNIEnv *e, jobject o, jint i) {
    return wrapCObj(e, shareFileClass(), new ShareFileC(self<ShareList>(e, o)->at(i)), true);
}

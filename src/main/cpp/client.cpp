// Requests to a peer's server and the EaseDropHttpClient, Target and Result natives.
#include "core.h"

#include <strings.h>

static void setup(httplib::SSLClient &c) {
    c.enable_server_certificate_verification(false);
    c.set_connection_timeout(3);
    c.set_read_timeout(5);
    c.set_write_timeout(5);
}

static httplib::Headers headers(const TargetC &t) { return {{PWD_HEADER, t.pwd}}; }

ResultC httpRequest(const TargetC &t, const std::string &method, const std::string &path,
                    const std::string &body) {
    httplib::SSLClient c(t.ip, t.port);
    setup(c);
    httplib::Request req;
    req.method = method;
    req.path = path;
    req.headers = headers(t);
    if (!body.empty()) {
        req.body = body;
        req.set_header("Content-Type", "application/json");
    }
    ResultC out;
    auto r = c.send(req);
    if (!r) {
        out.body = httplib::to_string(r.error()) + " error.";
        return out;
    }
    out.status = r->status;
    out.body = r->body;
    out.headers.insert(r->headers.begin(), r->headers.end());
    return out;
}

int httpDownload(const TargetC &t, const std::string &path,
                 const std::function<bool(const char *, size_t)> &sink, std::string &err) {
    httplib::SSLClient c(t.ip, t.port);
    setup(c);
    auto r = c.Get(path, headers(t), [&](const char *d, size_t n) { return sink(d, n); });
    if (!r) {
        err = httplib::to_string(r.error()) + " error.";
        return 0;
    }
    return r->status;
}

TargetC &targetOf(JNIEnv *e, jobject target) { return *self<TargetC>(e, target); }

// ---- com.elletec.easedrop.core.EaseDropHttpClient ----
struct ClientC {};
JNIFN(jlong, core_EaseDropHttpClient_createCObj)(JNIEnv *, jclass) { return (jlong) new ClientC; }
JNIFN(void, core_EaseDropHttpClient_releaseCObj)(JNIEnv *e, jobject o) { delete self<ClientC>(e, o); }

// GET /info; a 200 reply fills info (uid, name, devType, port) with the target's password.
JNIFN(jobject, core_EaseDropHttpClient_info)(JNIEnv *e, jobject, jobject target, jobject info) {
    TargetC &t = targetOf(e, target);
    ResultC r = httpRequest(t, "GET", "/info");
    json j = json::parse(r.body, nullptr, false);
    if (r.status == 200 && j.is_object()) {
        ServerInfoC &s = *self<ServerInfoC>(e, info);
        s = ServerInfoC::fromJson(j);
        s.pwd = t.pwd;
    }
    return newResult(e, std::move(r));
}

JNIFN(jobject, core_EaseDropHttpClient_shareFiles)(JNIEnv *e, jobject, jobject target) {
    return newResult(e, httpRequest(targetOf(e, target), "GET", "/share/files"));
}

// ---- Result ----
JNIFN(jlong, core_EaseDropHttpClient_00024Result_createCObj)(JNIEnv *, jclass) { return (jlong) new ResultC; }
JNIFN(void, core_EaseDropHttpClient_00024Result_releaseCObj)(JNIEnv *e, jobject o) { delete self<ResultC>(e, o); }
JNIFN(jint, core_EaseDropHttpClient_00024Result_status)(JNIEnv *e, jobject o) { return self<ResultC>(e, o)->status; }

JNIFN(jbyteArray, core_EaseDropHttpClient_00024Result_data)(JNIEnv *e, jobject o) {
    auto r = self<ResultC>(e, o);
    if (r->body.empty()) return nullptr;
    jbyteArray a = e->NewByteArray(r->body.size());
    e->SetByteArrayRegion(a, 0, r->body.size(), (const jbyte *)r->body.data());
    return a;
}

JNIFN(jstring, core_EaseDropHttpClient_00024Result_header)(JNIEnv *e, jobject o, jstring key) {
    std::string k = jstr(e, key);
    for (auto &h : self<ResultC>(e, o)->headers)
        if (!strcasecmp(h.first.c_str(), k.c_str())) return jnew(e, h.second);
    return nullptr;
}

// ---- Target ----
JNIFN(jlong, core_EaseDropHttpClient_00024Target_createCObj)(JNIEnv *, jclass) { return (jlong) new TargetC; }
JNIFN(void, core_EaseDropHttpClient_00024Target_releaseCObj)(JNIEnv *e, jobject o) { delete self<TargetC>(e, o); }
JNIFN(jstring, core_EaseDropHttpClient_00024Target_ip)(JNIEnv *e, jobject o, jstring v) { return jprop(e, targetOf(e, o).ip, v); }
JNIFN(jstring, core_EaseDropHttpClient_00024Target_pwd)(JNIEnv *e, jobject o, jstring v) { return jprop(e, targetOf(e, o).pwd, v); }
JNIFN(jint, core_EaseDropHttpClient_00024Target_port)(JNIEnv *e, jobject o, jobject v) { return jprop(e, targetOf(e, o).port, v); }

// This device's HTTPS server and the CoreService natives.
#include "core.h"

#include <openssl/pem.h>
#include <openssl/x509.h>
#include <unistd.h>

#include <cstdarg>
#include <cstring>
#include <thread>

static jobject g_service;
static jmethodID mDevicesChanged;
static JCallbacks g_devCallbacks;
static std::mutex g_srvMutex;
static std::unique_ptr<httplib::SSLServer> g_srv;
static std::thread g_thread;
static int g_port;

jvalue svc(JNIEnv *e, const char *name, const char *sig, ...) {
    jvalue r{};
    jobject s = g_service;
    if (!s) return r;
    jclass c = e->GetObjectClass(s);
    jmethodID m = e->GetMethodID(c, name, sig);
    e->DeleteLocalRef(c);
    va_list a;
    va_start(a, sig);
    char t = sig[strlen(sig) - 1];
    if (t == 'V') e->CallVoidMethodV(s, m, a);
    else if (t == 'Z') r.z = e->CallBooleanMethodV(s, m, a);
    else r.l = e->CallObjectMethodV(s, m, a);
    va_end(a);
    if (jcheck(e)) r = {};
    return r;
}

bool checkPwd(const httplib::Request &req, httplib::Response &res) {
    if (req.get_header_value(PWD_HEADER) == loadMe().pwd) return true;
    replyText(res, 401, "Incorrect connection password.");
    return false;
}

void replyJson(httplib::Response &res, const json &j) {
    res.status = 200;
    res.set_content(j.dump(), "application/json");
}

void replyText(httplib::Response &res, int status, const std::string &s) {
    res.status = status;
    res.set_content(s, "text/plain");
}

// A self-signed certificate and its key, as PEM files (the key first: the certificate marks both done).
static void makeCert(const std::string &cert, const std::string &key) {
    EVP_PKEY *k = EVP_RSA_gen(2048);
    X509 *x = X509_new();
    ASN1_INTEGER_set(X509_get_serialNumber(x), 1);
    X509_gmtime_adj(X509_getm_notBefore(x), 0);
    X509_gmtime_adj(X509_getm_notAfter(x), 20L * 365 * 24 * 3600);
    X509_set_pubkey(x, k);
    X509_NAME *n = X509_get_subject_name(x);
    X509_NAME_add_entry_by_txt(n, "CN", MBSTRING_ASC, (const unsigned char *)"easedrop", -1, -1, 0);
    X509_set_issuer_name(x, n);
    X509_sign(x, k, EVP_sha256());
    FILE *f = fopen(key.c_str(), "wb");
    PEM_write_PrivateKey(f, k, nullptr, nullptr, 0, nullptr, nullptr);
    fclose(f);
    f = fopen(cert.c_str(), "wb");
    PEM_write_X509(f, x);
    fclose(f);
    X509_free(x);
    EVP_PKEY_free(k);
}

static void startServer(JNIEnv *e) {
    std::lock_guard<std::mutex> l(g_srvMutex);
    if (g_srv) return;
    std::string dir = filesDir(), cert = dir + "/cert.pem", key = dir + "/key.pem";
    if (access(cert.c_str(), R_OK)) makeCert(cert, key);
    auto s = std::make_unique<httplib::SSLServer>(cert.c_str(), key.c_str());
    s->Get("/info", [](const httplib::Request &req, httplib::Response &res) {
        if (checkPwd(req, res)) replyJson(res, loadMe().toJson());
    });
    shareRoutes(*s);
    tasksRoutes(*s);
    g_port = loadMe().port;
    if (!s->is_valid() || !s->bind_to_port("0.0.0.0", g_port)) {
        jstring m = jnew(e, "cannot listen on port " + std::to_string(g_port) + ".");
        svc(e, "onStartFailed", "(Ljava/lang/String;)V", m);
        e->DeleteLocalRef(m);
        return;
    }
    g_srv = std::move(s);
    g_thread = std::thread([p = g_srv.get()] { p->listen_after_bind(); });
    for (int n = 0; n < 200 && !g_srv->is_running(); n++) // stop() is a no-op until it runs
        std::this_thread::sleep_for(std::chrono::milliseconds(5));
}

static void stopServer() {
    std::lock_guard<std::mutex> l(g_srvMutex);
    if (!g_srv) return;
    g_srv->stop();
    g_thread.join();
    g_srv.reset();
    tasksOnServerStop();
}

// ---- com.elletec.easedrop.CoreService ----
JNIFN(void, CoreService_cInit)(JNIEnv *e, jobject o) { g_service = e->NewGlobalRef(o); }

JNIFN(void, CoreService_cRelease)(JNIEnv *e, jobject) {
    e->DeleteGlobalRef(g_service);
    g_service = nullptr;
}

JNIFN(void, CoreService_innerStart)(JNIEnv *e, jclass) { startServer(e); }
JNIFN(void, CoreService_innerStop)(JNIEnv *, jclass) { stopServer(); }
JNIFN(jstring, CoreService_myIp)(JNIEnv *e, jclass) { return jnew(e, myIp()); }

JNIFN(void, CoreService_saveServerInfo)(JNIEnv *e, jclass, jobject info) {
    auto i = self<ServerInfoC>(e, info);
    ServerInfoC me = loadMe();
    me.name = i->name;
    me.port = i->port;
    me.pwd = i->pwd;
    saveMe(me);
    bool restart;
    {
        std::lock_guard<std::mutex> l(g_srvMutex);
        restart = g_srv && g_port != me.port;
    }
    if (restart) {
        stopServer();
        startServer(e);
    }
}

JNIFN(void, CoreService_registerCallback)(JNIEnv *e, jclass, jobject h, jobject cb) {
    mDevicesChanged = e->GetMethodID(e->FindClass("com/elletec/easedrop/CoreService$ICallBack"), "onDevicesChanged", "()V");
    g_devCallbacks.add(e, h, cb);
}

JNIFN(void, CoreService_saveDeviceItem)(JNIEnv *e, jclass, jstring ip, jint port, jobject info) {
    auto i = self<ServerInfoC>(e, info);
    Db(settingsDbPath()).exec("INSERT INTO devices(ip, port, uid, name, pwd, devType) VALUES(?, ?, ?, ?, ?, ?)"
                              " ON CONFLICT(ip, port) DO UPDATE SET uid=excluded.uid, name=excluded.name,"
                              " pwd=excluded.pwd, devType=excluded.devType",
                              {jstr(e, ip), std::to_string(port), i->uid, i->name, i->pwd, i->devType});
    g_devCallbacks.forEach(e, [e](jobject cb) { e->CallVoidMethod(cb, mDevicesChanged); });
}

// Every saved device in the order they were first saved (only those at ip itemName when not empty).
JNIFN(jobject, CoreService_serverItems)(JNIEnv *e, jclass, jstring itemName) {
    std::vector<std::vector<std::string>> rows;
    Db(settingsDbPath()).exec("SELECT seq, ip, port, uid, name, pwd, devType FROM devices"
                              " WHERE ?1='' OR ip=?1 ORDER BY seq", {jstr(e, itemName)}, &rows);
    jclass cList = e->FindClass("java/util/ArrayList"), cItem = e->FindClass("com/elletec/easedrop/ServerItem");
    jobject list = newObj(e, cList);
    jmethodID add = e->GetMethodID(cList, "add", "(Ljava/lang/Object;)Z");
    for (auto &r : rows) {
        jobject it = newObj(e, cItem);
        e->SetIntField(it, e->GetFieldID(cItem, "seq", "I"), std::stoi(r[0]));
        jstring ip = jnew(e, r[1]);
        e->SetObjectField(it, e->GetFieldID(cItem, "ip", "Ljava/lang/String;"), ip);
        e->SetIntField(it, e->GetFieldID(cItem, "port", "I"), std::stoi(r[2]));
        jobject srv = e->GetObjectField(it, e->GetFieldID(cItem, "server", "Lcom/elletec/easedrop/core/ServerInfo;"));
        ServerInfoC &s = *self<ServerInfoC>(e, srv);
        s.uid = r[3];
        s.name = r[4];
        s.pwd = r[5];
        s.devType = r[6];
        s.port = std::stoi(r[2]);
        e->CallBooleanMethod(list, add, it);
        e->DeleteLocalRef(srv);
        e->DeleteLocalRef(ip);
        e->DeleteLocalRef(it);
    }
    return list;
}

// JNI plumbing, storage, this device's settings and the ServerInfo natives.
#include "core.h"

#include <arpa/inet.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <unistd.h>

#include <random>

static JavaVM *g_vm;
static jclass cActivityThread, cResult, cShareFile, cString;
static jstring gUtf8;
static jmethodID mGetBytes, mNewString, mCurrentApp, mGetFilesDir, mAbsPath, mSetCObject, mIsClosed;
static jfieldID fCObj;

extern "C" JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *) {
    g_vm = vm;
    JNIEnv *e = jenv();
    cString = globalClass(e, "java/lang/String");
    mGetBytes = e->GetMethodID(cString, "getBytes", "(Ljava/lang/String;)[B");
    mNewString = e->GetMethodID(cString, "<init>", "([BLjava/lang/String;)V");
    gUtf8 = (jstring)e->NewGlobalRef(e->NewStringUTF("UTF-8"));
    cActivityThread = globalClass(e, "android/app/ActivityThread");
    mCurrentApp = e->GetStaticMethodID(cActivityThread, "currentApplication", "()Landroid/app/Application;");
    mGetFilesDir = e->GetMethodID(e->FindClass("android/content/Context"), "getFilesDir", "()Ljava/io/File;");
    mAbsPath = e->GetMethodID(e->FindClass("java/io/File"), "getAbsolutePath", "()Ljava/lang/String;");
    jclass c = e->FindClass("com/elletec/JniCObject");
    fCObj = e->GetFieldID(c, "mCObj", "J");
    mSetCObject = e->GetMethodID(c, "setCObject", "(JZ)V");
    mIsClosed = e->GetMethodID(e->FindClass("com/elletec/CallBackList$CallBackHandler"), "isClosed", "()Z");
    cResult = globalClass(e, "com/elletec/easedrop/core/EaseDropHttpClient$Result");
    cShareFile = globalClass(e, "com/elletec/easedrop/core/ShareFilesDb$ShareFile");
    tasksOnLoad(e);
    return JNI_VERSION_1_6;
}

namespace {
struct Detach {
    bool on = false;
    ~Detach() { if (on) g_vm->DetachCurrentThread(); }
};
thread_local Detach t_detach;
}

JNIEnv *jenv() {
    JNIEnv *e = nullptr;
    if (g_vm->GetEnv((void **)&e, JNI_VERSION_1_6) == JNI_EDETACHED) {
        g_vm->AttachCurrentThreadAsDaemon((void **)&e, nullptr);
        t_detach.on = true;
    }
    return e;
}

// Strings cross as real UTF-8 bytes (JNI's own UTF functions use modified UTF-8).
std::string jstr(JNIEnv *e, jstring s) {
    if (!s) return "";
    auto b = (jbyteArray)e->CallObjectMethod(s, mGetBytes, gUtf8);
    std::string r(e->GetArrayLength(b), '\0');
    e->GetByteArrayRegion(b, 0, r.size(), (jbyte *)r.data());
    e->DeleteLocalRef(b);
    return r;
}

jstring jnew(JNIEnv *e, const std::string &s) {
    jbyteArray b = e->NewByteArray(s.size());
    e->SetByteArrayRegion(b, 0, s.size(), (const jbyte *)s.data());
    auto r = (jstring)e->NewObject(cString, mNewString, b, gUtf8);
    e->DeleteLocalRef(b);
    return r;
}

jclass globalClass(JNIEnv *e, const char *name) {
    jclass l = e->FindClass(name);
    auto g = (jclass)e->NewGlobalRef(l);
    e->DeleteLocalRef(l);
    return g;
}

jlong cobjOf(JNIEnv *e, jobject o) { return e->GetLongField(o, fCObj); }

jobject wrapCObj(JNIEnv *e, jclass cls, void *p, bool owned) {
    jobject o = e->NewObject(cls, e->GetMethodID(cls, "<init>", "(J)V"), (jlong)p);
    if (owned) e->CallVoidMethod(o, mSetCObject, (jlong)p, JNI_TRUE);
    return o;
}

jobject newObj(JNIEnv *e, jclass c) { return e->NewObject(c, e->GetMethodID(c, "<init>", "()V")); }

bool jcheck(JNIEnv *e) {
    if (!e->ExceptionCheck()) return false;
    e->ExceptionDescribe();
    e->ExceptionClear();
    return true;
}

jstring jprop(JNIEnv *e, std::string &field, jstring v) {
    if (v) field = jstr(e, v);
    return jnew(e, field);
}

jint jprop(JNIEnv *e, int &field, jobject v) {
    if (v) field = e->CallIntMethod(v, e->GetMethodID(e->GetObjectClass(v), "intValue", "()I"));
    return field;
}

jobject newResult(JNIEnv *e, ResultC r) { return wrapCObj(e, cResult, new ResultC(std::move(r)), true); }
jclass shareFileClass() { return cShareFile; }

void JCallbacks::add(JNIEnv *e, jobject handler, jobject cb) {
    std::lock_guard<std::mutex> l(mMutex);
    mItems.emplace_back(e->NewGlobalRef(handler), e->NewGlobalRef(cb));
}

void JCallbacks::forEach(JNIEnv *e, const std::function<void(jobject cb)> &f) {
    std::lock_guard<std::mutex> l(mMutex);
    for (auto it = mItems.begin(); it != mItems.end();) {
        if (e->CallBooleanMethod(it->first, mIsClosed)) {
            e->DeleteGlobalRef(it->first);
            e->DeleteGlobalRef(it->second);
            it = mItems.erase(it);
        } else {
            f((it++)->second);
            jcheck(e);
        }
    }
}

// ---- storage ----
std::string filesDir() {
    JNIEnv *e = jenv();
    jobject app = e->CallStaticObjectMethod(cActivityThread, mCurrentApp);
    jobject f = e->CallObjectMethod(app, mGetFilesDir);
    auto s = (jstring)e->CallObjectMethod(f, mAbsPath);
    std::string r = jstr(e, s);
    e->DeleteLocalRef(s);
    e->DeleteLocalRef(f);
    e->DeleteLocalRef(app);
    return r;
}

Db::Db(const std::string &path) {
    sqlite3_open(path.c_str(), &h);
    sqlite3_busy_timeout(h, 5000);
}

Db::~Db() { sqlite3_close(h); }

bool Db::exec(const std::string &sql, const std::vector<std::string> &params,
              std::vector<std::vector<std::string>> *rows) {
    sqlite3_stmt *st = nullptr;
    if (sqlite3_prepare_v2(h, sql.c_str(), -1, &st, nullptr) != SQLITE_OK) return false;
    for (size_t i = 0; i < params.size(); i++)
        sqlite3_bind_text(st, i + 1, params[i].c_str(), -1, SQLITE_TRANSIENT);
    int rc;
    while ((rc = sqlite3_step(st)) == SQLITE_ROW) {
        if (!rows) continue;
        rows->emplace_back();
        for (int c = 0; c < sqlite3_column_count(st); c++) {
            auto t = (const char *)sqlite3_column_text(st, c);
            rows->back().push_back(t ? t : "");
        }
    }
    sqlite3_finalize(st);
    return rc == SQLITE_DONE;
}

std::string Db::err() const { return sqlite3_errmsg(h); }

std::string settingsDbPath() {
    static std::mutex m;
    static std::string made;
    std::string p = filesDir() + "/easedrop.db";
    std::lock_guard<std::mutex> l(m);
    if (p != made || access(p.c_str(), F_OK)) {
        Db d(p);
        sqlite3_exec(d.h,
                     "CREATE TABLE IF NOT EXISTS kv(k TEXT PRIMARY KEY, v TEXT);"
                     "CREATE TABLE IF NOT EXISTS devices(seq INTEGER PRIMARY KEY AUTOINCREMENT, ip TEXT,"
                     " port INTEGER, uid TEXT, name TEXT, pwd TEXT, devType TEXT, UNIQUE(ip, port));"
                     "CREATE TABLE IF NOT EXISTS shares(uid TEXT PRIMARY KEY, uri TEXT, name TEXT,"
                     " mime TEXT, thumb TEXT, folder INTEGER);",
                     nullptr, nullptr, nullptr);
        made = p;
    }
    return p;
}

std::string kvGet(const std::string &k) {
    std::vector<std::vector<std::string>> rows;
    Db(settingsDbPath()).exec("SELECT v FROM kv WHERE k=?", {k}, &rows);
    return rows.empty() ? "" : rows[0][0];
}

void kvSet(const std::string &k, const std::string &v) {
    Db(settingsDbPath()).exec("INSERT OR REPLACE INTO kv VALUES(?, ?)", {k, v});
}

// ---- this device ----
json ServerInfoC::toJson(bool withPwd) const {
    json j = {{"uid", uid}, {"name", name}, {"devType", devType}, {"port", port}};
    if (withPwd) j["pwd"] = pwd;
    return j;
}

ServerInfoC ServerInfoC::fromJson(const json &j) {
    ServerInfoC s;
    s.uid = j.value("uid", "");
    s.name = j.value("name", "");
    s.devType = j.value("devType", "");
    s.port = j.value("port", 0);
    s.pwd = j.value("pwd", "");
    return s;
}

int defaultPort() { return 8787; }

ServerInfoC loadMe() {
    static std::mutex m;
    std::lock_guard<std::mutex> l(m);
    std::string v = kvGet("me");
    if (!v.empty()) return ServerInfoC::fromJson(json::parse(v));
    std::random_device rd;
    char uid[33];
    snprintf(uid, sizeof uid, "%08x%08x%08x%08x", rd(), rd(), rd(), rd());
    ServerInfoC me;
    me.uid = uid;
    me.name = "Android device";
    me.port = defaultPort();
    saveMe(me);
    return me;
}

void saveMe(const ServerInfoC &me) { kvSet("me", me.toJson(true).dump()); }

std::string myIp() {
    std::string r = "127.0.0.1";
    ifaddrs *list = nullptr;
    if (getifaddrs(&list)) return r;
    for (ifaddrs *a = list; a; a = a->ifa_next)
        if (a->ifa_addr && a->ifa_addr->sa_family == AF_INET && !(a->ifa_flags & IFF_LOOPBACK)) {
            char b[INET_ADDRSTRLEN];
            inet_ntop(AF_INET, &((sockaddr_in *)a->ifa_addr)->sin_addr, b, sizeof b);
            r = b;
            break;
        }
    freeifaddrs(list);
    return r;
}

// ---- com.elletec.easedrop.core.ServerInfo ----
JNIFN(jlong, core_ServerInfo_createCObj)(JNIEnv *, jclass) { return (jlong) new ServerInfoC; }
JNIFN(void, core_ServerInfo_releaseCObj)(JNIEnv *e, jobject o) { delete self<ServerInfoC>(e, o); }
JNIFN(jint, core_ServerInfo_defaultPort)(JNIEnv *, jclass) { return defaultPort(); }
JNIFN(jobject, core_ServerInfo_me)(JNIEnv *e, jclass c) { return wrapCObj(e, c, new ServerInfoC(loadMe()), true); }
JNIFN(void, core_ServerInfo_saveMe)(JNIEnv *e, jclass, jobject me) { saveMe(*self<ServerInfoC>(e, me)); }
JNIFN(jstring, core_ServerInfo_uid)(JNIEnv *e, jobject o, jstring v) { return jprop(e, self<ServerInfoC>(e, o)->uid, v); }
JNIFN(jstring, core_ServerInfo_name)(JNIEnv *e, jobject o, jstring v) { return jprop(e, self<ServerInfoC>(e, o)->name, v); }
JNIFN(jstring, core_ServerInfo_pwd)(JNIEnv *e, jobject o, jstring v) { return jprop(e, self<ServerInfoC>(e, o)->pwd, v); }
JNIFN(jstring, core_ServerInfo_devType)(JNIEnv *e, jobject o, jstring v) { return jprop(e, self<ServerInfoC>(e, o)->devType, v); }
JNIFN(jint, core_ServerInfo_port)(JNIEnv *e, jobject o, jobject v) { return jprop(e, self<ServerInfoC>(e, o)->port, v); }

// Shared declarations of the easedrop native core (C++17).
// core.cpp: JNI plumbing, storage paths, settings; server.cpp / client.cpp: the HTTPS peer
// protocol; transfer code (tasks.cpp ...) plugs its routes and JNI classes in through the hooks
// at the bottom.
#pragma once

#include <jni.h>
#include <sqlite3.h>

#include <functional>
#include <map>
#include <memory>
#include <mutex>
#include <string>
#include <vector>

#include <httplib.h>
#include <nlohmann/json.hpp>

using json = nlohmann::json;

// ---- JNI plumbing (core.cpp) ----
// The env of this thread; a native thread is attached on first use and detached when it ends.
JNIEnv *jenv();
std::string jstr(JNIEnv *e, jstring s);              // null -> ""
jstring jnew(JNIEnv *e, const std::string &s);
// A global class reference; call only on a Java thread (JNI_OnLoad or a Java call).
jclass globalClass(JNIEnv *e, const char *name);
// com.elletec.JniCObject: the native pointer in field mCObj.
jlong cobjOf(JNIEnv *e, jobject o);
template <class T> T *self(JNIEnv *e, jobject o) { return reinterpret_cast<T *>(cobjOf(e, o)); }
// new cls(long) (a wrapper that does not own p), then setCObject(p, true) when owned.
jobject wrapCObj(JNIEnv *e, jclass cls, void *p, bool owned);
jobject newObj(JNIEnv *e, jclass c);    // new c()
// Clears and logs a pending Java exception; true when there was one.
bool jcheck(JNIEnv *e);

// Java callbacks registered under a com.elletec.CallBackList.CallBackHandler: a closed handler's
// callbacks are dropped. forEach calls f with every live callback (on the calling thread).
class JCallbacks {
public:
    void add(JNIEnv *e, jobject handler, jobject cb);
    void forEach(JNIEnv *e, const std::function<void(jobject cb)> &f);
private:
    std::mutex mMutex;
    std::vector<std::pair<jobject, jobject>> mItems; // global refs: handler, callback
};

// Calls a method of the CoreService instance that cInit registered (void, boolean or object
// result, read off its signature); a zero result without one or after a Java exception.
jvalue svc(JNIEnv *e, const char *name, const char *sig, ...);

// ---- storage (core.cpp) ----
// The files directory of the running Application (asked each time: every Robolectric test has a
// new Application and files directory while the library stays loaded).
std::string filesDir();
// Opens the database file at path (busy timeout 5 s; each owner creates its own tables).
struct Db {
    sqlite3 *h = nullptr;
    explicit Db(const std::string &path);
    ~Db();
    // Runs sql with text/integer parameters; rows, if wanted, come back as strings.
    bool exec(const std::string &sql, const std::vector<std::string> &params = {},
              std::vector<std::vector<std::string>> *rows = nullptr);
    std::string err() const;
};
std::string settingsDbPath();   // filesDir()/easedrop.db: me, devices, shares, registration;
                                // its tables (kv, devices, shares) are made on first use

struct ServerInfoC {
    std::string uid, name, pwd, devType = "android";
    int port = 0;
    json toJson(bool withPwd = false) const; // {uid,name,devType,port[,pwd]}
    static ServerInfoC fromJson(const json &j);
};
int defaultPort();
ServerInfoC loadMe();                    // stored, made on first use
void saveMe(const ServerInfoC &me);
std::string myIp();                      // first non-loopback IPv4, else 127.0.0.1

// ---- peer protocol (server.cpp / client.cpp) ----
constexpr const char *PWD_HEADER = "X-EaseDrop-Pwd";

struct TargetC { std::string ip; int port = 0; std::string pwd; };
struct ResultC {
    int status = 0;                      // 0: no answer (then body holds the error)
    std::string body;                    // Result.data(): null when empty
    std::multimap<std::string, std::string> headers;
};
// HTTPS request to a peer's server (certificate not verified), sending the password header
// for target.pwd; body is JSON when not empty.
ResultC httpRequest(const TargetC &t, const std::string &method, const std::string &path,
                    const std::string &body = "");
// Streams a GET body into `sink`; returns the status (0 on a connection failure, err set).
int httpDownload(const TargetC &t, const std::string &path,
                 const std::function<bool(const char *, size_t)> &sink, std::string &err);

// The C++ objects behind EaseDropHttpClient.Target / .Result (client.cpp).
TargetC &targetOf(JNIEnv *e, jobject target);
jobject newResult(JNIEnv *e, ResultC r);  // an owned EaseDropHttpClient.Result

// true when the request carries this device's password; else sets 401 and returns false.
bool checkPwd(const httplib::Request &req, httplib::Response &res);
void replyJson(httplib::Response &res, const json &j);
void replyText(httplib::Response &res, int status, const std::string &s);

// ---- shared files (sharefiles.cpp) ----
struct ShareFileC {
    std::string uid, uri, name, mime, thumb;
    bool isFolder = false;
};
bool shareFileByUid(const std::string &uid, ShareFileC &out);
// checkPwd, then true when sharing is on; else sets 403 and returns false.
bool checkSharing(const httplib::Request &req, httplib::Response &res);
std::string toPath(const std::string &uri);  // a file:// uri's path
jclass shareFileClass();                 // com.elletec.easedrop.core.ShareFilesDb$ShareFile

// ---- registration (register.cpp) ----
int checkRegisteredC();                  // > 0 registered, 0 trial, < 0 expired
void addUnregisteredFiles(int n);        // counts files moved without registration

// ---- helpers (native-A) ----
#define JNIFN(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_elletec_easedrop_##name
std::string kvGet(const std::string &k);  // settings key/value table; "" when unset
void kvSet(const std::string &k, const std::string &v);
jstring jprop(JNIEnv *e, std::string &field, jstring v); // sets field when v != null; returns it
jint jprop(JNIEnv *e, int &field, jobject integer);      // the same with a java.lang.Integer
void shareRoutes(httplib::Server &srv);  // share list and thumbnails (sharefiles.cpp)

// ---- hooks of the transfer code (tasks.cpp ...) ----
void tasksOnLoad(JNIEnv *e);             // from JNI_OnLoad: cache its classes and methods
void tasksRoutes(httplib::Server &srv);  // from innerStart: the task endpoints
void tasksOnServerStop();                // from innerStop

// Registration: granted only by the licence server, stored as JSON under the settings key "reg".
#include "core.h"

#include <ctime>

// Fills j from the stored registration: > 0 registered, 0 never registered, < 0 expired.
static int stored(json &j) {
    std::string v = kvGet("reg");
    if (v.empty()) return 0;
    j = json::parse(v);
    return j.value("expiredt", (long long)0) > time(nullptr) ? 1 : -1;
}

int checkRegisteredC() {
    json j;
    return stored(j);
}

static std::mutex g_unregMutex;           // the "unreg_files" counter's read and write

void addUnregisteredFiles(int n) {
    std::lock_guard<std::mutex> l(g_unregMutex);
    kvSet("unreg_files", std::to_string(atoi(kvGet("unreg_files").c_str()) + n));
}

// ---- com.elletec.easedrop.core.Register ----
JNIFN(jint, core_Register_UNREGISTER_1LIMIT_1STEP_1FILES)(JNIEnv *, jclass) { return 20; }
JNIFN(jint, core_Register_UNREGISTER_1LIMIT_1TASK_1FILES)(JNIEnv *, jclass) { return 5; }

JNIFN(jint, core_Register_checkRegistered)(JNIEnv *e, jclass, jobject rg) {
    json j = json::object();
    int r = stored(j);
    jclass c = e->GetObjectClass(rg);
    for (const char *n : {"user", "key", "pid"}) {
        jstring s = jnew(e, j.value(n, ""));
        e->SetObjectField(rg, e->GetFieldID(c, n, "Ljava/lang/String;"), s);
        e->DeleteLocalRef(s);
    }
    for (const char *n : {"expt", "kval", "ver"}) e->SetIntField(rg, e->GetFieldID(c, n, "I"), j.value(n, 0));
    for (const char *n : {"cdt", "expiredt"}) e->SetLongField(rg, e->GetFieldID(c, n, "J"), j.value(n, (jlong)0));
    e->SetLongField(rg, e->GetFieldID(c, "currentdt", "J"), time(nullptr));
    return r;
}

// POSTs {user, key, pid} to LICENCE_SERVER/register; a 200 JSON reply with "expiredt" (seconds)
// is the grant and is stored. Null on success, else (when retErr) the reply text or the error.
JNIFN(jstring, core_Register_doRegisterRetErr)(JNIEnv *e, jclass, jboolean retErr, jstring user, jstring key) {
    const char *base = getenv("EASEDROP_LICENSE_SERVER");
    httplib::Client c(base && *base ? base : "https://www.store.example");
    c.set_connection_timeout(5);
    c.set_read_timeout(10);
    std::string u = jstr(e, user), k = jstr(e, key), err;
    auto r = c.Post("/register", json{{"user", u}, {"key", k}, {"pid", "android"}}.dump(), "application/json");
    if (!r) {
        err = "Could not reach the licence server: " + httplib::to_string(r.error()) + " error.";
    } else {
        json j = json::parse(r->body, nullptr, false);
        if (r->status == 200 && j.is_object() && j.contains("expiredt")) {
            j["user"] = u;
            j["key"] = k;
            kvSet("reg", j.dump());
            return nullptr;
        }
        err = r->body.empty() ? "Registration failed (" + std::to_string(r->status) + ")." : r->body;
    }
    return retErr ? jnew(e, err) : nullptr;
}

JNIFN(void, core_Register_clearRegister)(JNIEnv *, jclass) { kvSet("reg", ""); }
JNIFN(jstring, core_Register_renewUrl)(JNIEnv *e, jclass) { return jnew(e, "https://www.store.example/renew-app.html#android"); }

// Files moved without registration since the count was last reset (forDelete resets it).
JNIFN(jint, core_Register_unregisterFiles)(JNIEnv *, jclass, jboolean forDelete) {
    std::lock_guard<std::mutex> l(g_unregMutex);
    int n = atoi(kvGet("unreg_files").c_str());
    if (forDelete) kvSet("unreg_files", "0");
    return n;
}

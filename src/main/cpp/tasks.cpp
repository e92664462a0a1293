// TasksMgr (the task list the screens show), transfers, the task endpoints and
// EaseDropHttpClient's task calls. The receiving side pulls each file from the sender's server
// (GET /task/file) on a worker thread, saves it through CoreService and reports each file's status
// back (POST /task/status); the sender follows those reports.
#include "tasks.h"

#include <atomic>
#include <chrono>
#include <filesystem>
#include <fstream>
#include <thread>

namespace fs = std::filesystem;

#define CORE "com/elletec/easedrop/core/"
static jclass gUIUpdateCls, gTaskItemCls, gFileItemCls;
static jmethodID gOnUI, gOnSession;

void tasksOnLoad(JNIEnv *e) {
    gTaskCls = globalClass(e, CORE "TransferTaskDb$Task");
    gFileCls = globalClass(e, CORE "TransferTaskDb$File");
    gFileStatusCls = globalClass(e, CORE "TransferTaskDb$FileStatus");
    gTaskStatusCls = globalClass(e, CORE "TransferTaskDb$TaskStatus");
    gUIUpdateCls = globalClass(e, CORE "TasksMgr$UIUpdate");
    gTaskItemCls = globalClass(e, CORE "TasksMgr$TaskItem");
    gFileItemCls = globalClass(e, CORE "TasksMgr$FileItem");
    gOnUI = e->GetMethodID(globalClass(e, CORE "TasksMgr$ICallBack"), "onUIUpdate", "(L" CORE "TasksMgr$UIUpdate;)V");
    gOnSession = e->GetMethodID(globalClass(e, CORE "TasksMgr$ISessionListenerCallback"), "onSessionEnd",
                                "(Ljava/lang/String;)V");
}

// ---- Java helpers (any thread) ----
struct Frame {                           // frees the local refs a native thread makes
    JNIEnv *e;
    explicit Frame(JNIEnv *e) : e(e) { e->PushLocalFrame(32); }
    ~Frame() { e->PopLocalFrame(nullptr); }
};
static void setF(JNIEnv *e, jobject o, const char *n, int v) {
    e->SetIntField(o, e->GetFieldID(e->GetObjectClass(o), n, "I"), v);
}
static void setF(JNIEnv *e, jobject o, const char *n, bool v) {
    e->SetBooleanField(o, e->GetFieldID(e->GetObjectClass(o), n, "Z"), v);
}
static void setF(JNIEnv *e, jobject o, const char *n, const std::string &v) {
    e->SetObjectField(o, e->GetFieldID(e->GetObjectClass(o), n, "Ljava/lang/String;"), jnew(e, v));
}
static jobjectArray errArr(JNIEnv *e) { return e->NewObjectArray(1, e->FindClass("java/lang/String"), nullptr); }
static void errText(JNIEnv *e, jobjectArray a, std::string &err) {
    if (jobject s = e->GetObjectArrayElement(a, 0))
        err += ": " + jstr(e, (jstring)s);
}

static JCallbacks gUI, gSessions;
enum { OP_RESET = 1, OP_UPDATE, OP_REMOVE };
static void ui(int op, int root, int idx, int count = 1) {
    if (idx < 0)
        return;
    JNIEnv *e = jenv();
    Frame f(e);
    jobject u = newObj(e, gUIUpdateCls);
    setF(e, u, "op", op);
    setF(e, u, "rootIdx", root);
    setF(e, u, "idx", idx);
    setF(e, u, "count", count);
    gUI.forEach(e, [&](jobject cb) { e->CallVoidMethod(cb, gOnUI, u); });
}
static void endSession(const std::string &id) {
    if (id.empty())
        return;
    JNIEnv *e = jenv();
    Frame f(e);
    jstring s = jnew(e, id);
    gSessions.forEach(e, [&](jobject cb) { e->CallVoidMethod(cb, gOnSession, s); });
}

// ---- the task list ----
struct Entry {
    TaskC t;
    FileListC files;
    bool running = false;
    int cur = -1;                        // the file being moved
    std::string session;                 // sendFiles' session, ended with the task
    std::shared_ptr<std::atomic<bool>> stop = std::make_shared<std::atomic<bool>>(false);
};
using EntryP = std::shared_ptr<Entry>;
static std::mutex gMu;
static std::vector<EntryP> gTasks;
static std::string gDir;

// Locks the list, loading it from the store when the files directory changed.
static std::unique_lock<std::mutex> lock() {
    std::unique_lock<std::mutex> l(gMu);
    std::string d = filesDir();
    if (d != gDir) {
        for (auto &x : gTasks)
            *x->stop = true;
        gTasks.clear();
        gDir = d;
        TaskDbC db;
        TaskListC tl;
        db.tasks(tl);
        for (auto &t : tl) {
            auto x = std::make_shared<Entry>();
            x->t = t;
            db.files(t.uid, t.fromMe, x->files);
            x->t.st = calcSt(x->files, false);
            gTasks.push_back(x);
        }
    }
    return l;
}
static int indexOf(const EntryP &x) {
    auto i = std::find(gTasks.begin(), gTasks.end(), x);
    return i == gTasks.end() ? -1 : int(i - gTasks.begin());
}
static EntryP find(const std::string &uid, int fromMe) {
    for (auto &x : gTasks)
        if (x->t.uid == uid && x->t.fromMe == fromMe)
            return x;
    return nullptr;
}
static EntryP addEntry(const TaskC &t, const FileListC &fl) {
    auto x = std::make_shared<Entry>();
    x->t = t;
    x->files = fl;
    gTasks.push_back(x);
    return x;
}
static void refresh(Entry &x) {
    x.t.st = calcSt(x.files, x.running);
    TaskDbC().saveTask(x.t);
}
static TargetC target(const TaskC &t) { return {t.ip, t.port, t.pwd}; }
static std::string tmpFile(const char *kind, const FileC &f) { return filesDir() + "/" + kind + "_" + f.tid + "_" + f.uid; }
static ResultC post(const TargetC &t, const std::string &path, const json &j) {
    return httpRequest(t, "POST", path, j.dump());
}
static std::string fileUrl(const std::string &tid, const std::string &fid, int64_t offset) {
    return "/task/file?tid=" + tid + "&fid=" + fid + "&offset=" + std::to_string(offset);
}
// A new task of this device for the device s at ip.
static TaskC newTaskFor(const std::string &ip, const ServerInfoC &s) {
    TaskC t = newTaskC(ip, s.port, s.pwd, loadMe().uid, s.uid);
    t.remoteName = s.name;
    t.remoteDevType = s.devType;
    return t;
}

// An error outside a request: the task's error text and CoreService.onErrOccured.
static void fail(const EntryP &x, const std::string &err) {
    int i;
    {
        auto l = lock();
        x->t.error = err;
        TaskDbC().saveTask(x->t);
        i = indexOf(x);
    }
    ui(OP_UPDATE, -1, i);
    JNIEnv *e = jenv();
    Frame f(e);
    svc(e, "onErrOccured", "(Ljava/lang/String;)V", jnew(e, err));
}
// Tells the task's peer to start or stop (fromMe: this side) on a thread.
static void tell(const EntryP &x, const char *path) {
    TargetC t;
    {
        auto l = lock();
        t = target(x->t);
    }
    std::thread([=] {
        ResultC r = post(t, path, {{"tid", x->t.uid}, {"fromMe", x->t.fromMe != 0}});
        if (r.status != 200)
            fail(x, "The device (" + x->t.remoteName + ") did not answer: " + r.body);
    }).detach();
}

static void markRunning(const std::string &tid) {
    int i;
    {
        auto l = lock();
        EntryP x = find(tid, 1);
        if (!x)
            return;
        x->running = calcSt(x->files, false).unfinished > 0;
        x->t.started = 1;
        refresh(*x);
        i = indexOf(x);
    }
    ui(OP_UPDATE, -1, i);
}

// The sending side follows the receiver's report of one file.
static void applyStatus(const std::string &tid, bool fromMe, const std::string &fid, FileStatusC st) {
    int i = -1, fi = -1;
    bool counted;
    std::string sess;
    {
        auto l = lock();
        EntryP x = find(tid, fromMe);
        if (!x)
            return;
        for (size_t k = 0; k < x->files.size(); ++k)
            if (x->files[k].uid == fid)
                fi = (int)k;
        if (fi < 0)
            return;
        FileC &f = x->files[fi];
        counted = st.status == FS_OK && f.st.status != FS_OK;
        st.remote = true;
        f.st = st;
        x->cur = fi;
        if (st.status != FS_WAIT) {
            TaskDbC().saveFile(f, fromMe);
            std::error_code ec;
            fs::remove(tmpFile("send", f), ec);
        }
        if (!calcSt(x->files, false).unfinished) {
            x->running = false;
            std::swap(sess, x->session);
        }
        refresh(*x);
        i = indexOf(x);
    }
    if (counted && checkRegisteredC() <= 0)
        addUnregisteredFiles(1);
    ui(OP_UPDATE, i, fi);
    ui(OP_UPDATE, -1, i);
    endSession(sess);
}

// ---- the receiving side ----
// Saves a pulled file through the app (root "media://": DCIM, else Download/ROOT); its uri or "".
static std::string saveOut(const std::string &tmp, const FileC &f, const std::string &root, std::string &err) {
    JNIEnv *e = jenv();
    Frame fr(e);
    jobjectArray ea = errArr(e);
    jstring a = jnew(e, tmp), n = jnew(e, f.name), m = jnew(e, f.mime);
    jobject u = root == "media://"
                    ? svc(e, "saveToDCIM",
                          "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)Landroid/net/Uri;",
                          a, n, m, ea).l
                    : svc(e, "saveToDownload",
                          "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)"
                          "Landroid/net/Uri;",
                          a, n, m, jnew(e, root), ea).l;
    if (u)
        return jstr(e, (jstring)e->CallObjectMethod(u, e->GetMethodID(e->GetObjectClass(u), "toString",
                                                                       "()Ljava/lang/String;")));
    err = "Can't save " + f.name;
    errText(e, ea, err);
    return "";
}

// Stores a file's new status, shows it and reports it to the sender.
static void commit(const EntryP &x, size_t fi, const FileC &f, bool save) {
    int i;
    TargetC t;
    {
        auto l = lock();
        x->files[fi] = f;
        if (save)
            TaskDbC().saveFile(f, 0);
        refresh(*x);
        i = indexOf(x);
        t = target(x->t);
    }
    if (i >= 0)
        ui(OP_UPDATE, i, (int)fi);
    ui(OP_UPDATE, -1, i);
    post(t, "/task/status", {{"tid", f.tid}, {"fid", f.uid}, {"st", f.st}});
}

static void worker(EntryP x, std::shared_ptr<std::atomic<bool>> stop) {
    TargetC t;
    std::string root, err;
    {
        auto l = lock();
        t = target(x->t);
        root = x->t.root;
    }
    post(t, "/task/start", {{"tid", x->t.uid}, {"fromMe", false}});
    for (size_t k = 0; !*stop && err.empty(); ++k) {
        FileC f;
        {
            auto l = lock();
            if (k >= x->files.size())
                break;
            f = x->files[k];
            x->cur = (int)k;
        }
        if (f.st.status != FS_WAIT)
            continue;
        if (f.unreg) {
            f.st.status = FS_REGFAILED;
            f.st.regFailed = 1;
            commit(x, k, f, true);
            continue;
        }
        std::string tmp = tmpFile("recv", f);
        std::error_code ec;
        int64_t start = f.st.offset = fs::exists(tmp, ec) ? (int64_t)fs::file_size(tmp, ec) : 0;
        std::ofstream out(tmp, std::ios::binary | std::ios::app);
        auto last = std::chrono::steady_clock::now();
        int code = httpDownload(t, fileUrl(f.tid, f.uid, start),
                                [&](const char *d, size_t n) {
                                    if (*stop || !out.write(d, n))
                                        return false;
                                    f.st.offset += n;
                                    if (std::chrono::steady_clock::now() - last > std::chrono::seconds(1)) {
                                        last = std::chrono::steady_clock::now();
                                        commit(x, k, f, false);
                                    }
                                    return true;
                                }, err);
        out.close();
        if (*stop || !code) {            // the part file stays for a restart
            commit(x, k, f, true);
            break;
        }
        if (code != 200) {               // the sender's reply is the error
            std::ifstream in(tmp, std::ios::binary);
            in.seekg(start);
            f.st.error.assign(std::istreambuf_iterator<char>(in), {});
            if (f.st.error.empty())
                f.st.error = f.name + ": HTTP " + std::to_string(code);
            f.st.status = FS_FAILED;
        } else if ((f.savePath = saveOut(tmp, f, root, f.st.error)).empty())
            f.st.status = FS_FAILED;
        else
            f.st.status = FS_OK;
        fs::remove(tmp, ec);
        if (f.st.status == FS_FAILED)
            fail(x, f.st.error);
        commit(x, k, f, true);
    }
    int i;
    {
        auto l = lock();
        if (x->stop == stop) {
            x->running = false;
            x->cur = -1;
        }
        refresh(*x);
        i = indexOf(x);
    }
    ui(OP_UPDATE, -1, i);
    if (!*stop && !err.empty())
        fail(x, "The device (" + x->t.remoteName + ") is gone: " + err);
}

// Starts a task: the receiving side pulls its files, the sending side asks the receiver to.
static void startTaskC(const std::string &uid, bool fromMe, const std::string &root) {
    bool added = false;
    int i = -1;
    EntryP x;
    std::shared_ptr<std::atomic<bool>> stop;
    {
        auto l = lock();
        x = find(uid, fromMe);
        TaskC t;
        FileListC fl;
        TaskDbC db;
        if (!x && db.task(uid, fromMe, t) == 0) { // stored by the app (an accepted or downloaded task)
            db.files(uid, fromMe, fl);
            x = addEntry(t, fl);
            added = true;
        }
        if (x && !fromMe && !x->running && calcSt(x->files, false).unfinished) {
            if (!root.empty())
                x->t.root = root;
            x->running = true;
            x->t.started = 1;
            x->t.error.clear();
            stop = x->stop = std::make_shared<std::atomic<bool>>(false);
            refresh(*x);
            i = indexOf(x);
        }
    }
    if (added)
        ui(OP_RESET, -1, 0, 0);
    else
        ui(OP_UPDATE, -1, i);
    if (stop)
        std::thread(worker, x, stop).detach();
    else if (x && fromMe)
        tell(x, "/task/start");
}

static void stopTaskC(const std::string &uid, bool fromMe, bool notify) {
    EntryP x;
    std::string sess;
    int i;
    {
        auto l = lock();
        if (!(x = find(uid, fromMe)))
            return;
        *x->stop = true;
        x->running = false;
        refresh(*x);
        std::swap(sess, x->session);
        i = indexOf(x);
    }
    ui(OP_UPDATE, -1, i);
    endSession(sess);
    if (notify)
        tell(x, "/task/stop");
}

// Drops a task from the list and the store (a running one is stopped first).
static void removeEntry(const EntryP &x) {
    if (x->running)
        stopTaskC(x->t.uid, x->t.fromMe, true);
    std::string sess;
    int i;
    {
        auto l = lock();
        *x->stop = true;
        TaskDbC().removeTask(x->t.uid, x->t.fromMe);
        if ((i = indexOf(x)) >= 0)
            gTasks.erase(gTasks.begin() + i);
        std::swap(sess, x->session);
        std::error_code ec;
        for (auto &f : x->files) {
            fs::remove(tmpFile("recv", f), ec);
            fs::remove(tmpFile("send", f), ec);
        }
    }
    ui(OP_REMOVE, -1, i);
    endSession(sess);
}

void tasksOnServerStop() {
    size_t n;
    {
        auto l = lock();
        for (auto &x : gTasks) {
            *x->stop = true;
            x->running = false;
            x->t.st = calcSt(x->files, false);
        }
        n = gTasks.size();
    }
    if (n)
        ui(OP_UPDATE, -1, 0, (int)n);
}

// ---- the task endpoints ----
void tasksRoutes(httplib::Server &srv) {
    // A sent task (wireJson): waits in the temporary db until the user answers.
    srv.Post("/task/recv", [](const httplib::Request &q, httplib::Response &r) {
        if (!checkPwd(q, r))
            return;
        json j = json::parse(q.body);
        TaskC t = j.get<TaskC>();
        FileListC fl = j.at("files").get<FileListC>();
        t.ip = q.remote_addr;
        TaskDbC db;
        db.tmp = true;
        if (!db.newTask(t, fl))
            return replyText(r, 500, db.err);
        JNIEnv *e = jenv();
        Frame f(e);
        svc(e, "onRecvTask", "(Ljava/lang/String;)V", jnew(e, t.uid));
        replyJson(r, json::object());
    });
    // The receiver's answer {tid, accepted}.
    srv.Post("/task/notif", [](const httplib::Request &q, httplib::Response &r) {
        if (!checkPwd(q, r))
            return;
        json j = json::parse(q.body);
        std::string tid = j.at("tid"), peer;
        if (j.at("accepted").get<bool>())
            markRunning(tid);
        else {
            {
                auto l = lock();
                if (EntryP x = find(tid, 1))
                    peer = x->t.remoteName;
            }
            JNIEnv *e = jenv();
            Frame f(e);
            svc(e, "onRecvTaskNotif", "(Ljava/lang/String;ZLjava/lang/String;Z)V", jnew(e, tid), JNI_TRUE,
                jnew(e, peer), JNI_FALSE);
        }
        replyJson(r, json::object());
    });
    // ?tid=&fid=&offset=: a sent file's bytes from offset.
    srv.Get("/task/file", [](const httplib::Request &q, httplib::Response &r) {
        if (!checkPwd(q, r))
            return;
        FileC f;
        if (TaskDbC().file(q.get_param_value("tid"), 1, q.get_param_value("fid"), f) < 0)
            return replyText(r, 404, "No such file.");
        bool local = f.uri.rfind("file://", 0) == 0;
        std::string path = local ? toPath(f.uri) : "", err = f.name + ": can't read the file";
        if (!local && !fs::exists(path = tmpFile("send", f))) {   // content: uris are copied out first
            JNIEnv *e = jenv();
            Frame fr(e);
            jobjectArray ea = errArr(e);
            if (!svc(e, "loadFileContent", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)Z",
                     jnew(e, f.uri), jnew(e, path), ea).z)
                errText(e, ea, err);
        }
        auto in = std::make_shared<std::ifstream>(path, std::ios::binary | std::ios::ate);
        if (!*in)
            return replyText(r, 500, err);
        int64_t size = in->tellg(), off = std::min<int64_t>(std::atoll(q.get_param_value("offset").c_str()), size);
        r.set_content_provider(size - off, "application/octet-stream",
                               [in, off](size_t o, size_t n, httplib::DataSink &s) {
                                   char b[65536];
                                   in->seekg(off + o);
                                   in->read(b, std::min(n, sizeof b));
                                   return in->gcount() > 0 && s.write(b, in->gcount());
                               });
    });
    // The receiver's report {tid, fid, st}.
    srv.Post("/task/status", [](const httplib::Request &q, httplib::Response &r) {
        if (!checkPwd(q, r))
            return;
        json j = json::parse(q.body);
        applyStatus(j.at("tid"), true, j.at("fid"), j.at("st").get<FileStatusC>());
        replyJson(r, json::object());
    });
    // {tid, fromMe}: fromMe is the asking side; the other side's task starts or stops.
    srv.Post("/task/start", [](const httplib::Request &q, httplib::Response &r) {
        if (!checkPwd(q, r))
            return;
        json j = json::parse(q.body);
        if (j.at("fromMe").get<bool>())
            startTaskC(j.at("tid"), false, "");
        else
            markRunning(j.at("tid"));
        replyJson(r, json::object());
    });
    srv.Post("/task/stop", [](const httplib::Request &q, httplib::Response &r) {
        if (!checkPwd(q, r))
            return;
        json j = json::parse(q.body);
        stopTaskC(j.at("tid"), !j.at("fromMe").get<bool>(), false);
        replyJson(r, json::object());
    });
    // {uid, name, devType, port, pwd, files: [share file uids]}: a task of those files, sent back
    // as wireJson for the asking device to pull.
    srv.Post("/share/req", [](const httplib::Request &q, httplib::Response &r) {
        if (!checkSharing(q, r))
            return;
        json j = json::parse(q.body);
        TaskC t = newTaskFor(q.remote_addr, ServerInfoC::fromJson(j));
        FileListC fl;
        JNIEnv *e = jenv();
        for (auto &u : j.at("files")) {
            ShareFileC sf;
            Frame f(e);
            if (shareFileByUid(u.get<std::string>(), sf))
                svc(e, "createShareTaskFile", "(Ljava/lang/String;JJ)V", jnew(e, t.uid), (jlong)&fl, (jlong)&sf);
        }
        if (fl.empty())
            return replyText(r, 404, "No such shared file.");
        {
            auto l = lock();
            TaskDbC db;
            if (!db.newTask(t, fl))
                return replyText(r, 500, db.err);
            addEntry(t, fl);
        }
        ui(OP_RESET, -1, 0, 0);
        {
            Frame f(e);
            svc(e, "onShareTaskCreated", "(Ljava/lang/String;)V",
                jnew(e, "The device (" + t.remoteName + ") is downloading " + std::to_string(fl.size()) +
                            " shared files."));
        }
        replyJson(r, wireJson(t, &fl));
    });
}

// ---- TasksMgr ----
#define TM(ret, name) JNIFN(ret, core_TasksMgr_##name)

TM(void, init)(JNIEnv *, jclass) { lock(); }
TM(void, shutdown)(JNIEnv *, jclass) { tasksOnServerStop(); }
TM(void, registerCallback)(JNIEnv *e, jclass, jobject h, jobject cb) { gUI.add(e, h, cb); }
TM(void, registerSessionListener)(JNIEnv *e, jclass, jobject h, jobject cb) { gSessions.add(e, h, cb); }
TM(void, sessionEnd)(JNIEnv *e, jclass, jstring id) { endSession(jstr(e, id)); }
TM(void, taskSessionEnd)(JNIEnv *e, jclass, jstring tid, jboolean fromMe) {
    std::string s;
    {
        auto l = lock();
        if (EntryP x = find(jstr(e, tid), fromMe))
            std::swap(s, x->session);
    }
    endSession(s);
}
TM(jint, tasksCount)(JNIEnv *, jclass) {
    auto l = lock();
    return (jint)gTasks.size();
}
TM(jint, filesCount)(JNIEnv *, jclass, jint i) {
    auto l = lock();
    return i >= 0 && i < (jint)gTasks.size() ? (jint)gTasks[i]->files.size() : 0;
}
TM(jint, taskIdx)(JNIEnv *e, jclass, jstring uid, jboolean fromMe) {
    auto l = lock();
    return indexOf(find(jstr(e, uid), fromMe));
}
TM(jobject, task)(JNIEnv *e, jclass, jint i) {
    auto l = lock();
    if (i < 0 || i >= (jint)gTasks.size())
        return nullptr;
    Entry &x = *gTasks[i];
    TaskStatusC &s = x.t.st;
    int64_t done = 0, all = 0;
    for (auto &f : x.files) {
        all += f.total;
        done += f.st.status == FS_WAIT ? f.st.offset : f.total;
    }
    char tm[32];
    struct tm lt;
    time_t c = x.t.created;
    strftime(tm, sizeof tm, "%Y-%m-%d %H:%M", localtime_r(&c, &lt));
    jobject o = newObj(e, gTaskItemCls);
    setF(e, o, "uid", x.t.uid);
    setF(e, o, "fromMe", x.t.fromMe != 0);
    setF(e, o, "name", x.t.remoteName);
    setF(e, o, "created", std::string(tm));
    setF(e, o, "status", s.status);
    setF(e, o, "regfailed", s.regFailed);
    setF(e, o, "progress", pct(done, all));
    setF(e, o, "progressDesc", std::to_string(s.total - s.unfinished) + "/" + std::to_string(s.total));
    setF(e, o, "running", x.running);
    setF(e, o, "startable", !x.running && s.unfinished > 0);
    setF(e, o, "error", x.t.error);
    setF(e, o, "saveRoot", x.t.root);
    return o;
}
TM(jobject, taskFile)(JNIEnv *e, jclass, jint i, jint k) {
    auto l = lock();
    if (i < 0 || i >= (jint)gTasks.size() || k < 0 || k >= (jint)gTasks[i]->files.size())
        return nullptr;
    Entry &x = *gTasks[i];
    FileC &f = x.files[k];
    jobject o = newObj(e, gFileItemCls);
    setF(e, o, "uid", f.uid);
    setF(e, o, "tid", f.tid);
    setF(e, o, "status", f.st.status);
    setF(e, o, "regfailed", f.st.regFailed);
    setF(e, o, "error", f.st.error);
    setF(e, o, "offset", std::to_string(f.st.offset));
    setF(e, o, "total", std::to_string(f.total));
    setF(e, o, "name", f.name);
    setF(e, o, "mime", f.mime);
    setF(e, o, "progress", progressOf(f));
    setF(e, o, "progressDesc", std::to_string(f.st.offset) + "/" + std::to_string(f.total));
    setF(e, o, "running", x.running && x.cur == k);
    setF(e, o, "fileUri", x.t.fromMe ? f.uri : f.savePath);
    return o;
}
TM(void, loadTaskFilesTodo)(JNIEnv *e, jclass, jint, jobject done) {
    e->CallVoidMethod(done, e->GetMethodID(e->GetObjectClass(done), "run", "()V"));
}
static void onEnd(JNIEnv *e, jobject cb, bool ok, const char *err) {
    if (cb)
        e->CallVoidMethod(cb, e->GetMethodID(e->GetObjectClass(cb), "onEnd", "(ZLjava/lang/String;)V"), ok,
                          err ? jnew(e, err) : nullptr);
}
TM(void, removeTask)(JNIEnv *e, jclass, jint i, jobject cb) {
    EntryP x;
    {
        auto l = lock();
        if (i >= 0 && i < (jint)gTasks.size())
            x = gTasks[i];
    }
    if (x)
        removeEntry(x);
    onEnd(e, cb, x != nullptr, x ? nullptr : "No such task.");
}
TM(void, clearTasks)(JNIEnv *e, jclass, jobject cb) {
    std::vector<EntryP> all;
    {
        auto l = lock();
        all = gTasks;
    }
    for (auto &x : all)
        removeEntry(x);
    onEnd(e, cb, true, nullptr);
}
TM(void, startTask)(JNIEnv *e, jclass, jstring uid, jboolean fromMe, jstring root) {
    startTaskC(jstr(e, uid), fromMe, jstr(e, root));
}
TM(void, stopTask)(JNIEnv *e, jclass, jstring uid, jboolean fromMe) { stopTaskC(jstr(e, uid), fromMe, true); }
TM(void, updateRunningStatus)(JNIEnv *e, jclass, jstring uid, jboolean fromMe, jstring fuid, jobject st) {
    applyStatus(jstr(e, uid), fromMe, jstr(e, fuid), *self<FileStatusC>(e, st));
}
// Sends the files to `remote` at ip as a new task; cb(sending, err) tells whether it was taken.
TM(void, sendFiles)(JNIEnv *e, jclass, jstring sid, jstring ip, jobject remote, jobject fls, jobject cb) {
    TaskC t = newTaskFor(jstr(e, ip), *self<ServerInfoC>(e, remote));
    FileListC fl = *self<FileListC>(e, fls);
    std::string session = jstr(e, sid);
    jobject gcb = e->NewGlobalRef(cb);
    std::thread([=]() mutable {
        EntryP x;
        {
            auto l = lock();
            TaskDbC().newTask(t, fl);
            x = addEntry(t, fl);
            x->session = session;
        }
        ui(OP_RESET, -1, 0, 0);
        ResultC r = post(target(t), "/task/recv", wireJson(t, &fl));
        bool ok = r.status == 200;
        if (!ok) {
            x->session.clear();
            removeEntry(x);
        }
        JNIEnv *e = jenv();
        Frame f(e);
        e->CallVoidMethod(gcb, e->GetMethodID(e->GetObjectClass(gcb), "callback", "(ZLjava/lang/String;)V"), ok,
                          jnew(e, ok ? "" : r.body));
        jcheck(e);
        e->DeleteGlobalRef(gcb);
    }).detach();
}

// ---- EaseDropHttpClient's task calls ----
#define HC(name) JNIFN(jobject, core_EaseDropHttpClient_##name)

static jobject postR(JNIEnv *e, jobject t, const char *path, const json &j) {
    return newResult(e, post(targetOf(e, t), path, j));
}
// {tid, fromMe} for /task/start and /task/stop, fromMe being this device's side of the task.
static json sideJson(JNIEnv *e, jstring tid) {
    std::string uid = jstr(e, tid);
    auto l = lock();
    bool fromMe = false;
    for (auto &x : gTasks)
        if (x->t.uid == uid)
            fromMe = x->t.fromMe;
    return {{"tid", uid}, {"fromMe", fromMe}};
}
HC(sendTaskRecvNotif)(JNIEnv *e, jobject, jobject t, jstring tid, jboolean ok) {
    return postR(e, t, "/task/notif", {{"tid", jstr(e, tid)}, {"accepted", ok != 0}});
}
HC(readFile)(JNIEnv *e, jobject, jobject t, jstring tid, jstring fid, jstring, jlong off) {
    return newResult(e, httpRequest(targetOf(e, t), "GET", fileUrl(jstr(e, tid), jstr(e, fid), off)));
}
HC(sendTask)(JNIEnv *e, jobject, jobject t, jobject task, jobject fl) {
    return postR(e, t, "/task/recv", wireJson(*self<TaskC>(e, task), fl ? self<FileListC>(e, fl) : nullptr));
}
HC(sendStatus)(JNIEnv *e, jobject, jobject t, jstring tid, jstring fid, jobject st) {
    return postR(e, t, "/task/status", {{"tid", jstr(e, tid)}, {"fid", jstr(e, fid)}, {"st", *self<FileStatusC>(e, st)}});
}
HC(startTask)(JNIEnv *e, jobject, jobject t, jstring tid) { return postR(e, t, "/task/start", sideJson(e, tid)); }
HC(stopTask)(JNIEnv *e, jobject, jobject t, jstring tid) { return postR(e, t, "/task/stop", sideJson(e, tid)); }
HC(shareReq)(JNIEnv *e, jobject, jobject t, jobject uids) {
    json j = loadMe().toJson(true);
    j["files"] = json::array();
    if (uids) {
        jclass c = e->GetObjectClass(uids);
        jmethodID size = e->GetMethodID(c, "size", "()I"), get = e->GetMethodID(c, "get", "(I)Ljava/lang/Object;");
        for (jint k = 0, n = e->CallIntMethod(uids, size); k < n; ++k)
            j["files"].push_back(jstr(e, (jstring)e->CallObjectMethod(uids, get, k)));
    }
    return postR(e, t, "/share/req", j);
}

// TransferTaskDb and its nested classes: tasks and their files, stored as JSON rows in SQLite.
#include "tasks.h"

#include <cstdio>
#include <ctime>
#include <random>

jclass gTaskCls, gFileCls, gFileStatusCls, gTaskStatusCls;

TaskStatusC calcSt(const FileListC &fl, bool running) {
    TaskStatusC s;
    s.total = (int)fl.size();
    for (auto &f : fl) {
        s.successes += f.st.status == FS_OK;
        s.failed += f.st.status == FS_FAILED;
        s.regFailed += f.st.status == FS_REGFAILED;
        s.unfinished += f.st.status == FS_WAIT;
    }
    s.status = s.unfinished ? running : 2;
    return s;
}

int pct(int64_t a, int64_t b) { return b > 0 ? (int)(a * 100 / b) : 0; }
int progressOf(const FileC &f) { return f.st.status == FS_OK ? 100 : pct(f.st.offset, f.total); }

TaskC newTaskC(const std::string &ip, int port, const std::string &pwd, const std::string &localUid,
               const std::string &remoteUid) {
    static thread_local std::mt19937_64 rnd{std::random_device{}()};
    char b[33];
    snprintf(b, sizeof b, "%016llx%016llx", (unsigned long long)rnd(), (unsigned long long)rnd());
    TaskC t;
    t.uid = b;
    t.ip = ip;
    t.port = port;
    t.pwd = pwd;
    t.localUid = localUid;
    t.remoteUid = remoteUid;
    t.fromMe = 1;
    t.created = time(nullptr);
    return t;
}

// The task as its peer stores it.
static TaskC toRemote(const TaskC &t) {
    ServerInfoC me = loadMe();
    TaskC r = t;
    r.fromMe = !t.fromMe;
    r.localUid = t.remoteUid;
    r.remoteUid = t.localUid;
    r.remoteName = me.name;
    r.remoteDevType = me.devType;
    r.ip = myIp();
    r.port = me.port;
    r.pwd = me.pwd;
    r.started = 0;
    r.st = {};
    r.error.clear();
    return r;
}

json wireJson(const TaskC &t, const FileListC *fl) {
    json j = toRemote(t), a = json::array();
    if (fl)
        for (FileC f : *fl) {
            f.st = {};
            f.savePath.clear();
            a.push_back(f);
        }
    j["files"] = a;
    return j;
}

// ---- the store ----
#define SIDE " AND (CAST(?2 AS INT) < 0 OR fromMe = ?2)"

TaskDbC::~TaskDbC() {
    if (destroy)
        std::remove(file().c_str());
}

std::string TaskDbC::file() const {
    return !path.empty() ? path : filesDir() + (tmp ? "/tasks_tmp.db" : "/tasks.db");
}

bool TaskDbC::run(const std::string &sql, const std::vector<std::string> &p,
                  std::vector<std::vector<std::string>> *rows) {
    Db d(file());
    d.exec("CREATE TABLE IF NOT EXISTS tasks(uid TEXT, fromMe INT, data TEXT, PRIMARY KEY(uid, fromMe))");
    d.exec("CREATE TABLE IF NOT EXISTS files(tuid TEXT, fromMe INT, uid TEXT, data TEXT, PRIMARY KEY(tuid, fromMe, uid))");
    if (d.exec(sql, p, rows))
        return true;
    err = d.err();
    return false;
}

bool TaskDbC::newTask(TaskC &t, FileListC &fl) {
    for (size_t i = 0; i < fl.size(); ++i) {
        if (fl[i].uid.empty())
            fl[i].uid = std::to_string(i);
        fl[i].tid = t.uid;
        fl[i].root = t.root;
    }
    t.st = calcSt(fl, false);
    std::string fm = std::to_string(t.fromMe);
    return removeTask(t.uid, t.fromMe) && run("INSERT INTO tasks VALUES(?, ?, ?)", {t.uid, fm, json(t).dump()}) &&
           run("INSERT INTO files SELECT ?1, ?2, json_extract(value, '$.uid'), value FROM json_each(?3)",
               {t.uid, fm, json(fl).dump()});
}

int TaskDbC::task(const std::string &uid, int fromMe, TaskC &t) {
    std::vector<std::vector<std::string>> rows;
    if (!run("SELECT data FROM tasks WHERE uid = ?1" SIDE, {uid, std::to_string(fromMe)}, &rows) || rows.empty())
        return -1;
    json::parse(rows[0][0]).get_to(t);
    return 0;
}

bool TaskDbC::tasks(TaskListC &tl) {
    std::vector<std::vector<std::string>> rows;
    if (!run("SELECT data FROM tasks ORDER BY rowid", {}, &rows))
        return false;
    for (auto &r : rows)
        tl.push_back(json::parse(r[0]).get<TaskC>());
    return true;
}

int TaskDbC::files(const std::string &tuid, int fromMe, FileListC &fl) {
    std::vector<std::vector<std::string>> rows;
    run("SELECT data FROM files WHERE tuid = ?1" SIDE " ORDER BY rowid", {tuid, std::to_string(fromMe)}, &rows);
    for (auto &r : rows)
        fl.push_back(json::parse(r[0]).get<FileC>());
    return (int)rows.size();
}

int TaskDbC::file(const std::string &tuid, int fromMe, const std::string &fuid, FileC &f) {
    std::vector<std::vector<std::string>> rows;
    if (!run("SELECT data FROM files WHERE tuid = ?1" SIDE " AND uid = ?3", {tuid, std::to_string(fromMe), fuid},
             &rows) || rows.empty())
        return -1;
    json::parse(rows[0][0]).get_to(f);
    return 0;
}

bool TaskDbC::saveTask(const TaskC &t) {
    return run("UPDATE tasks SET data = ?3 WHERE uid = ?1 AND fromMe = ?2",
               {t.uid, std::to_string(t.fromMe), json(t).dump()});
}

bool TaskDbC::saveFile(const FileC &f, int fromMe) {
    return run("UPDATE files SET data = ?4 WHERE tuid = ?1" SIDE " AND uid = ?3",
               {f.tid, std::to_string(fromMe), f.uid, json(f).dump()});
}

bool TaskDbC::removeTask(const std::string &tuid, int fromMe) {
    std::string fm = std::to_string(fromMe);
    return run("DELETE FROM tasks WHERE uid = ?1" SIDE, {tuid, fm}) &&
           run("DELETE FROM files WHERE tuid = ?1" SIDE, {tuid, fm});
}

// ---- JNI ----
#define TDB(ret, name) JNIFN(ret, core_TransferTaskDb_##name)
#define NESTED(ret, cls, name) JNIFN(ret, core_TransferTaskDb_00024##cls##_##name)
#define COBJ(cls, T)                                                                          \
    NESTED(jlong, cls, createCObj)(JNIEnv *, jclass) { return (jlong) new T(); }              \
    NESTED(void, cls, releaseCObj)(JNIEnv *e, jobject o) { delete self<T>(e, o); }
#define GETS(cls, T, name, m) \
    NESTED(jstring, cls, name)(JNIEnv *e, jobject o) { return jnew(e, self<T>(e, o)->m); }
#define GETN(cls, T, name, jt, m) \
    NESTED(jt, cls, name)(JNIEnv *e, jobject o) { return (jt)self<T>(e, o)->m; }
#define SETS(cls, T, name, m) \
    NESTED(void, cls, name)(JNIEnv *e, jobject o, jstring v) { self<T>(e, o)->m = jstr(e, v); }

COBJ(Task, TaskC)
GETS(Task, TaskC, getUid, uid)
GETS(Task, TaskC, getLocalUid, localUid)
GETS(Task, TaskC, getRemoteUid, remoteUid)
GETN(Task, TaskC, getFromMe, jint, fromMe)
GETS(Task, TaskC, getRemoteName, remoteName)
GETS(Task, TaskC, getRemoteDevType, remoteDevType)
GETS(Task, TaskC, getIp, ip)
GETN(Task, TaskC, getPort, jint, port)
GETS(Task, TaskC, getPwd, pwd)
GETN(Task, TaskC, getCreated, jlong, created)
GETS(Task, TaskC, getRoot, root)
GETN(Task, TaskC, getStarted, jint, started)
SETS(Task, TaskC, setRoot, root)
SETS(Task, TaskC, setIp, ip)
SETS(Task, TaskC, setPwd, pwd)
NESTED(void, Task, setPort)(JNIEnv *e, jobject o, jint v) { self<TaskC>(e, o)->port = v; }
NESTED(jobject, Task, getSt)(JNIEnv *e, jobject o) {
    return wrapCObj(e, gTaskStatusCls, new TaskStatusC(self<TaskC>(e, o)->st), true);
}
NESTED(jobject, Task, toRemoteTask)(JNIEnv *e, jobject o) {
    return wrapCObj(e, gTaskCls, new TaskC(toRemote(*self<TaskC>(e, o))), true);
}
NESTED(jobject, Task, create)(JNIEnv *e, jclass, jstring ip, jint port, jstring pwd, jstring lu, jstring ru) {
    return wrapCObj(e, gTaskCls, new TaskC(newTaskC(jstr(e, ip), port, jstr(e, pwd), jstr(e, lu), jstr(e, ru))), true);
}
NESTED(void, Task, fromJSON)(JNIEnv *e, jobject o, jstring s, jobject fls) {
    json j = json::parse(jstr(e, s), nullptr, false);
    try {
        j.get_to(*self<TaskC>(e, o));
        if (fls)
            j.at("files").get_to(*self<FileListC>(e, fls));
    } catch (std::exception &) {
    }
}

COBJ(TaskList, TaskListC)
GETN(TaskList, TaskListC, size, jint, size())
NESTED(jobject, TaskList, get)(JNIEnv *e, jobject o, jint i) {
    auto *l = self<TaskListC>(e, o);
    return i >= 0 && i < (jint)l->size() ? wrapCObj(e, gTaskCls, &(*l)[i], false) : nullptr;
}

COBJ(File, FileC)
NESTED(jobject, File, create)(JNIEnv *e, jclass, jstring tuid, jstring fuid, jstring src, jstring dst, jstring name,
                              jstring mime, jlong total) {
    auto *f = new FileC();
    f->tid = jstr(e, tuid);
    f->uid = jstr(e, fuid);
    f->uri = jstr(e, src);
    f->savePath = jstr(e, dst);
    f->name = jstr(e, name);
    f->mime = jstr(e, mime);
    f->total = total;
    return wrapCObj(e, gFileCls, f, true);
}
GETS(File, FileC, getUid, uid)
GETS(File, FileC, getTid, tid)
GETS(File, FileC, getThumb, thumb)
GETS(File, FileC, getUri, uri)
GETS(File, FileC, getSavePath, savePath)
GETS(File, FileC, getRoot, root)
GETS(File, FileC, getFileName, name)
GETS(File, FileC, relPath, name)
GETS(File, FileC, getMime, mime)
GETN(File, FileC, getTotal, jlong, total)
NESTED(jobject, File, getSt)(JNIEnv *e, jobject o) {
    jobject st = newObj(e, gFileStatusCls);
    *self<FileStatusC>(e, st) = self<FileC>(e, o)->st;
    return st;
}
NESTED(jint, File, progress)(JNIEnv *e, jobject o) { return progressOf(*self<FileC>(e, o)); }
NESTED(jstring, File, shareId)(JNIEnv *e, jobject o, jstring v) { return jprop(e, self<FileC>(e, o)->shareId, v); }
NESTED(void, File, setUnregistered)(JNIEnv *e, jobject o) { self<FileC>(e, o)->unreg = true; }

COBJ(FileList, FileListC)
GETN(FileList, FileListC, size, jint, size())
NESTED(void, FileList, add)(JNIEnv *e, jobject o, jobject f) { self<FileListC>(e, o)->push_back(*self<FileC>(e, f)); }
NESTED(jobject, FileList, get)(JNIEnv *e, jobject o, jint i) {
    auto *l = self<FileListC>(e, o);
    return i >= 0 && i < (jint)l->size() ? wrapCObj(e, gFileCls, &(*l)[i], false) : nullptr;
}

COBJ(FileStatus, FileStatusC)
GETN(FileStatus, FileStatusC, getRemote, jboolean, remote)
GETN(FileStatus, FileStatusC, getStatus, jint, status)
GETS(FileStatus, FileStatusC, getError, error)
GETN(FileStatus, FileStatusC, getRegFailed, jint, regFailed)
GETN(FileStatus, FileStatusC, getOffset, jlong, offset)

COBJ(TaskStatus, TaskStatusC)
GETN(TaskStatus, TaskStatusC, getTotal, jint, total)
GETN(TaskStatus, TaskStatusC, status, jint, status)
GETN(TaskStatus, TaskStatusC, unfinished, jint, unfinished)
GETN(TaskStatus, TaskStatusC, getSuccesses, jint, successes)
GETN(TaskStatus, TaskStatusC, getFailed, jint, failed)
GETN(TaskStatus, TaskStatusC, getRegFailed, jint, regFailed)

TDB(jlong, createTmpDbCObj)(JNIEnv *, jclass, jboolean destroy) {
    auto *d = new TaskDbC();
    d->destroy = destroy;
    d->tmp = true;
    return (jlong)d;
}
TDB(jlong, createCObj)(JNIEnv *e, jclass, jboolean destroy, jstring dbFile) {
    auto *d = new TaskDbC();
    d->destroy = destroy;
    d->path = jstr(e, dbFile);
    return (jlong)d;
}
TDB(void, releaseCObj)(JNIEnv *e, jobject o) { delete self<TaskDbC>(e, o); }
TDB(jstring, lastErr)(JNIEnv *e, jobject o) { return jnew(e, self<TaskDbC>(e, o)->err); }
TDB(jboolean, tasks)(JNIEnv *e, jobject o, jobject tl) { return self<TaskDbC>(e, o)->tasks(*self<TaskListC>(e, tl)); }
TDB(jint, task)(JNIEnv *e, jobject o, jstring uid, jobject t) {
    return self<TaskDbC>(e, o)->task(jstr(e, uid), -1, *self<TaskC>(e, t));
}
TDB(jint, file)(JNIEnv *e, jobject o, jstring tuid, jstring fuid, jobject f) {
    return self<TaskDbC>(e, o)->file(jstr(e, tuid), -1, jstr(e, fuid), *self<FileC>(e, f));
}
TDB(jint, files)(JNIEnv *e, jobject o, jstring tuid, jobject fl) {
    return self<TaskDbC>(e, o)->files(jstr(e, tuid), -1, *self<FileListC>(e, fl));
}
TDB(jboolean, newTask)(JNIEnv *e, jobject o, jobject t, jobject fl) {
    return self<TaskDbC>(e, o)->newTask(*self<TaskC>(e, t), *self<FileListC>(e, fl));
}
TDB(jboolean, removeTask)(JNIEnv *e, jobject o, jstring tuid, jint) {
    return self<TaskDbC>(e, o)->removeTask(jstr(e, tuid), -1);
}
TDB(jboolean, taskStatus)(JNIEnv *e, jobject o, jstring tuid, jobject st) {
    TaskC t;
    if (self<TaskDbC>(e, o)->task(jstr(e, tuid), -1, t) < 0)
        return false;
    *self<TaskStatusC>(e, st) = t.st;
    return true;
}
TDB(jboolean, saveTaskStatus)(JNIEnv *e, jobject o, jstring tuid, jobject st) {
    auto *d = self<TaskDbC>(e, o);
    TaskC t;
    if (d->task(jstr(e, tuid), -1, t) < 0)
        return false;
    t.st = *self<TaskStatusC>(e, st);
    return d->saveTask(t);
}
TDB(jboolean, fileStatus)(JNIEnv *e, jobject o, jstring tuid, jstring fuid, jobject st) {
    FileC f;
    if (self<TaskDbC>(e, o)->file(jstr(e, tuid), -1, jstr(e, fuid), f) < 0)
        return false;
    *self<FileStatusC>(e, st) = f.st;
    return true;
}
TDB(jboolean, saveFileStatus)(JNIEnv *e, jobject o, jstring tuid, jstring fuid, jobject st) {
    auto *d = self<TaskDbC>(e, o);
    FileC f;
    if (d->file(jstr(e, tuid), -1, jstr(e, fuid), f) < 0)
        return false;
    f.st = *self<FileStatusC>(e, st);
    return d->saveFile(f, -1);
}
TDB(jboolean, updateTaskServer)(JNIEnv *e, jobject o, jstring uid, jstring ip, jint port, jstring pwd) {
    auto *d = self<TaskDbC>(e, o);
    TaskC t;
    if (d->task(jstr(e, uid), -1, t) < 0)
        return false;
    t.ip = jstr(e, ip);
    t.port = port;
    t.pwd = jstr(e, pwd);
    return d->saveTask(t);
}

// Transfer tasks: the C++ objects behind TransferTaskDb and its nested classes, and their store.
#pragma once

#include "core.h"

#include <deque>

enum { FS_WAIT = 0, FS_OK, FS_FAILED, FS_REGFAILED };   // FileStatusC::status
// TaskStatusC::status: 0 waiting, 1 running, 2 done (no unfinished file)

struct FileStatusC {
    bool remote = false;                 // reported by the peer
    int status = FS_WAIT;
    std::string error;
    int regFailed = 0;
    int64_t offset = 0;
};
struct TaskStatusC { int total = 0, successes = 0, failed = 0, regFailed = 0, unfinished = 0, status = 0; };
struct FileC {
    std::string uid, tid, thumb, uri, savePath, root, name, mime, shareId;
    int64_t total = 0;
    bool unreg = false;                  // File.setUnregistered: not transferred
    FileStatusC st;
};
struct TaskC {
    std::string uid, localUid, remoteUid;
    int fromMe = 0;
    std::string remoteName, remoteDevType, ip;
    int port = 0;
    std::string pwd;
    int64_t created = 0;
    std::string root;
    int started = 0;
    TaskStatusC st;
    std::string error;
};
using FileListC = std::deque<FileC>;
using TaskListC = std::deque<TaskC>;

NLOHMANN_DEFINE_TYPE_NON_INTRUSIVE_WITH_DEFAULT(FileStatusC, remote, status, error, regFailed, offset)
NLOHMANN_DEFINE_TYPE_NON_INTRUSIVE_WITH_DEFAULT(TaskStatusC, total, successes, failed, regFailed, unfinished, status)
NLOHMANN_DEFINE_TYPE_NON_INTRUSIVE_WITH_DEFAULT(FileC, uid, tid, thumb, uri, savePath, root, name, mime, shareId, total,
                                                unreg, st)
NLOHMANN_DEFINE_TYPE_NON_INTRUSIVE_WITH_DEFAULT(TaskC, uid, localUid, remoteUid, fromMe, remoteName, remoteDevType, ip,
                                                port, pwd, created, root, started, st, error)

TaskStatusC calcSt(const FileListC &fl, bool running);
int pct(int64_t a, int64_t b);           // a in percent of b, 0 when b <= 0
int progressOf(const FileC &f);          // percent moved, 100 when done
TaskC newTaskC(const std::string &ip, int port, const std::string &pwd, const std::string &localUid,
               const std::string &remoteUid);
// The JSON of the task as its peer stores it, with its files (the body of a sent task).
json wireJson(const TaskC &t, const FileListC *fl);

// A task database: the persistent one (filesDir()/tasks.db), the temporary one of received tasks
// waiting for an answer (tmp), or the file `path`. Rows hold JSON; fromMe < 0 matches either side.
struct TaskDbC {
    std::string path;
    bool destroy = false, tmp = false;
    std::string err;
    ~TaskDbC();
    std::string file() const;
    bool newTask(TaskC &t, FileListC &fl);
    int task(const std::string &uid, int fromMe, TaskC &t);
    bool tasks(TaskListC &tl);
    int files(const std::string &tuid, int fromMe, FileListC &fl);
    int file(const std::string &tuid, int fromMe, const std::string &fuid, FileC &f);
    bool saveTask(const TaskC &t);
    bool saveFile(const FileC &f, int fromMe);
    bool removeTask(const std::string &tuid, int fromMe);
private:
    bool run(const std::string &sql, const std::vector<std::string> &p,
             std::vector<std::vector<std::string>> *rows = nullptr);
};

// Classes cached by tasksOnLoad.
extern jclass gTaskCls, gFileCls, gFileStatusCls, gTaskStatusCls;

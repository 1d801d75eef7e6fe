#!/bin/bash
# Stand-in for the app's backend, which is not in the sources: starts it on this machine.
# Installs and starts MariaDB where none answers, loads schema.sql and data.sql afresh into the
# stand-in's own database (mrstone, user mrstone/mrstone), builds the server if needed, starts it in
# the background on 127.0.0.1 and waits until it answers.
# Usage: bash stubs/server/start.sh [port]   (or MRSTONE_PORT; default 8086). Runs as root.
set -euo pipefail

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PORT="${1:-${MRSTONE_PORT:-8086}}"
JAR="$DIR/target/mrstone-server.jar"
PIDFILE="$DIR/target/server.pid"
LOG="$DIR/target/server.log"

# something answers on 127.0.0.1:3306 (ping succeeds even where root may not log in over TCP)
db_answers() {
    mariadb-admin -h127.0.0.1 -P3306 --connect-timeout=2 ping >/dev/null 2>&1
}

# root's SQL: through the socket (Debian lets the system's root in there), else over TCP
as_root() {
    mariadb -uroot -e "$1" 2>/dev/null || mariadb -uroot -h127.0.0.1 -P3306 -e "$1"
}

MISSING=""
{ command -v mariadb >/dev/null 2>&1 && [ -x /usr/sbin/mariadbd ]; } || MISSING="$MISSING mariadb-server"
command -v curl >/dev/null 2>&1 || MISSING="$MISSING curl"
if [ -n "$MISSING" ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y $MISSING
fi

if ! db_answers; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld 2>/dev/null || true
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    for _ in $(seq 1 60); do
        db_answers && break
        sleep 1
    done
    db_answers || { echo "MariaDB does not answer on 127.0.0.1:3306" >&2; exit 1; }
fi

as_root "DROP DATABASE IF EXISTS mrstone;
CREATE DATABASE mrstone CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'mrstone'@'localhost' IDENTIFIED BY 'mrstone';
CREATE USER IF NOT EXISTS 'mrstone'@'127.0.0.1' IDENTIFIED BY 'mrstone';
GRANT ALL PRIVILEGES ON mrstone.* TO 'mrstone'@'localhost';
GRANT ALL PRIVILEGES ON mrstone.* TO 'mrstone'@'127.0.0.1';
FLUSH PRIVILEGES;"
mariadb -umrstone -pmrstone -h127.0.0.1 -P3306 --default-character-set=utf8mb4 mrstone < "$DIR/schema.sql"
mariadb -umrstone -pmrstone -h127.0.0.1 -P3306 --default-character-set=utf8mb4 mrstone < "$DIR/data.sql"

if [ ! -f "$JAR" ] || [ -n "$(find "$DIR/pom.xml" "$DIR/src" -newer "$JAR" -type f | head -1)" ]; then
    (cd "$DIR" && mvn -q -B -Dstyle.color=never package)
fi

if [ -f "$PIDFILE" ]; then
    OLD="$(cat "$PIDFILE")"
    if kill -0 "$OLD" 2>/dev/null; then
        kill "$OLD"
        for _ in $(seq 1 20); do
            kill -0 "$OLD" 2>/dev/null || break
            sleep 0.5
        done
    fi
    rm -f "$PIDFILE"
fi

nohup java -jar "$JAR" "$PORT" </dev/null >"$LOG" 2>&1 &
echo $! >"$PIDFILE"

for _ in $(seq 1 60); do
    kill -0 "$(cat "$PIDFILE")" 2>/dev/null || break
    if curl -s -o /dev/null "http://127.0.0.1:$PORT/api/version-control"; then
        echo "mrstone stand-in server: http://127.0.0.1:$PORT/api/ (pid $(cat "$PIDFILE"), log $LOG)"
        exit 0
    fi
    sleep 0.5
done
echo "the stand-in server did not answer on port $PORT; see $LOG" >&2
exit 1

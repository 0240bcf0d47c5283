#!/usr/bin/env bash
# Start command: builds if needed, starts the edu-server stand-in (stubs/server) as a process, then
# launches the app from its launcher in Robolectric, which stands in for the device, and prints the
# screen it reaches with its texts. The stand-in stops when this ends.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    apt-get install -y aapt android-framework-res
fi
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start-classpath.txt
CP="target/test-classes:target/classes:$(cat target/start-classpath.txt)"
mkdir -p target/tmp
java -cp "$CP" eduserver.EduServer > target/edu-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for _ in $(seq 100); do
    grep -q listening target/edu-server.log && break
    sleep 0.1
done
PORT=$(sed -n 's/.*127\.0\.0\.1:\([0-9]*\).*/\1/p' target/edu-server.log)
java -cp "$CP" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
    -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" \
    -Djava.io.tmpdir=target/tmp --add-opens=java.base/java.io=ALL-UNNAMED \
    org.junit.runner.JUnitCore com.cn.zenlerix.cloudrefersclassroomteacher.AppLauncher

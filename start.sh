#!/bin/bash
# Starts the whole system on 127.0.0.1: the device servers (servers/start.sh, ports 5101 up), the
# transactions stand-in (transactions.TransactionsServer, port 5100, sample data in
# stubs/transactions/data, session of the user "supervisor") and then the client (art.client.Main with
# art.client.json). When the client ends, the servers and the stand-in are stopped.
# The classpath is $ART_CLASSPATH when set, else target/classes and the Maven dependencies.
cd "$(dirname "$0")" || exit 1

CP="$ART_CLASSPATH"
if [ -z "$CP" ]; then
	mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt || exit 1
	CP="$(pwd)/target/classes:$(cat target/classpath.txt)"
fi
export ART_CLASSPATH="$CP"

# the external programs the client runs (video viewer, SOS call program, taskkill) are stand-ins
export PATH="$(pwd)/stubs/programs:$PATH"

servers/start.sh || exit 1
mkdir -p servers/logs
java -cp "$CP" transactions.TransactionsServer stubs/transactions/data 5100 supervisor > servers/logs/transactions.log 2>&1 &
TRANSACTIONS=$!
trap 'kill $TRANSACTIONS 2>/dev/null; servers/start.sh stop' EXIT

# the client takes its languages and session from the stand-in when it starts
until (exec 3<>/dev/tcp/127.0.0.1/5100) 2>/dev/null; do sleep 0.2; done

java --add-exports=java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED --add-exports=java.desktop/sun.swing=ALL-UNNAMED \
	-cp "$CP" art.client.Main art.client.json

#!/bin/sh
# Starts one device server (art.servers.Main) per configuration <service>.json of this folder, all
# on 127.0.0.1 (ports 5101 up), with this folder as their working directory (seed files
# art.servers.<service>.devices.json, snapshots written beside them, signals-board maps in maps/).
# Logs go to logs/<service>.log. "start.sh stop" stops the servers it started.
# The classpath is $ART_CLASSPATH when set, else ../target/classes and the Maven dependencies.
cd "$(dirname "$0")" || exit 1

if [ "$1" = "stop" ]; then
	for pidfile in logs/*.pid; do
		[ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null
		rm -f "$pidfile"
	done
	exit 0
fi

CP="$ART_CLASSPATH"
if [ -z "$CP" ]; then
	(cd .. && mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt) || exit 1
	CP="../target/classes:$(cat ../target/classpath.txt)"
fi

mkdir -p logs
for configuration in *.json; do
	case "$configuration" in art.servers.*) continue ;; esac
	service="${configuration%.json}"
	java -Djava.awt.headless=true -Xmx96m -XX:+UseSerialGC -cp "$CP" art.servers.Main "$configuration" > "logs/$service.log" 2>&1 &
	echo $! > "logs/$service.pid"
done
echo "Device servers started on 127.0.0.1, ports 5101 to 5124 (logs in $(pwd)/logs)"

#!/bin/sh
# Starts the STAND-IN for the game's server (stubs/standin/server/GameServer.java; not the real
# server) on https://127.0.0.1:PORT/kl2/ . Point the game at it with its preference
# rnku = https://127.0.0.1:PORT/kl2/ ; the client trusts the certificate through
# -Djavax.net.ssl.trustStore=target/server.p12 (see pom.xml, password standin).
# Usage (from anywhere, after a build such as mvn test-compile): sh stubs/run-server.sh [port]
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
[ -f target/server.p12 ] || keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1 -storetype PKCS12 -keystore target/server.p12 \
  -storepass standin -keypass standin > /dev/null 2>&1
[ -f target/classes/standin/server/GameServer.class ] || { echo "build first: mvn -q compile"; exit 1; }
exec java -cp target/classes standin.server.GameServer "${1:-8443}" target/server.p12 standin

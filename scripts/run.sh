#!/usr/bin/env bash
# Prepares the database solmetro and starts the app in Tomcat 9 on http://127.0.0.1:PORT/solmetro/
# (PORT is $1, default 8080). A second instance beside the first: scripts/run.sh 8081
set -euo pipefail
port="${1:-8080}"
cd "$(dirname "$0")/.."
scripts/db.sh solmetro
mvn -B -q package -DskipTests
exec mvn -B cargo:run -Dhttp.port="$port" -Drmi.port=$((port + 1000)) -Dajp.port=$((port + 2000))

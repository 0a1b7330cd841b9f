#!/usr/bin/env bash
# Creates the database named by $1 (default solmetro) on 127.0.0.1 if it is missing and loads the
# schema into it; existing tables and rows are kept.
set -euo pipefail
db="${1:-solmetro}"
cd "$(dirname "$0")/.."
mariadb -uroot -h127.0.0.1 -e "create database if not exists \`$db\` character set utf8mb4"
mariadb -uroot -h127.0.0.1 "$db" < src/main/resources/sql/schema.sql

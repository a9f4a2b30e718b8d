#!/usr/bin/env bash
# Starts the control unit stand-in (ControlUnitStandIn.java) behind a pseudo-terminal pair made by
# socat: the program opens <app side>, the stand-in <device side>.
#   stubs/control-unit.sh <app side> <device side> <CU version> <CU serial> <RM version> <RM serial> [upload]
set -euo pipefail
[ $# -ge 6 ] || { sed -n 4p "$0"; exit 2; }
app=$1 device=$2
shift 2
socat pty,raw,echo=0,link="$app" pty,raw,echo=0,link="$device" &
socat_pid=$!
trap 'kill $socat_pid 2>/dev/null' EXIT
for _ in $(seq 50); do [ -e "$device" ] && [ -e "$app" ] && break; sleep 0.1; done
java "$(dirname "$0")/ControlUnitStandIn.java" "$device" "$@"

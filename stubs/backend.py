#!/usr/bin/env python3
"""Stand-in for the app's back end, not the real server: it answers the two endpoints that the app
calls, from backend_data.json beside it, by the business id in the request.

    python3 stubs/backend.py [port]     (the port of the app's api_base_url, 8765, by default)
"""
import json, os, sys
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend_data.json")) as f:
    BUSINESSES = json.load(f)


def bump_times(business):
    now = datetime.now()
    times = {}
    for store_id, t in business["bumpTimes"].items():
        ready = now + timedelta(minutes=t["bump_time"] + t["cook_time"])
        times[store_id] = dict(t, collection_ready_time=ready.strftime("%H:%M"))
    return {"bumpTimePerStore": times}


ENDPOINTS = {
    "/getSSSPosBusinessStoreBumptimes.json": bump_times,
    "/getSubscriptions.json": lambda business: {"subscriptions": business["subscriptions"]},
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        answer = ENDPOINTS.get(self.path)
        if answer is None:
            self.send_error(404)
            return
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        business = BUSINESSES.get(str(request.get("businessId")))
        result = dict(answer(business), status=True) if business else {"status": False}
        body = json.dumps({"result": result}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("back end stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()

#!/usr/bin/env python3
"""Stand-in for the YeSDK backend (a PhalApi-style sign-in and billing service that cannot be had
here). It serves POST host/?service=NAME with form-encoded params on 127.0.0.1, at the port of
YeSDK.Server.Url in the shipped load.prop, and answers {"ret": 200, "data": {...}, "msg": ""};
bad input gets ret 400, an unknown service 404. Apps and products come from apps.json beside it;
sessions and orders live in memory. YeSDK.PayNotify plays the channel's payment notification.
Run: python3 stubs/server/yesdk_server.py
"""
import json
import os
import sys
import threading
import uuid
from hashlib import sha1
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
LOAD_PROP = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'peltevan', 'yesdk', 'plugin', 'load.prop')
with open(os.path.join(HERE, 'apps.json'), encoding='utf-8') as f:
    APPS = json.load(f)
inits, logins, orders = set(), set(), {}
lock = threading.Lock()


class Refused(Exception):
    pass


def need(p, *names):
    for name in names:
        if not p.get(name):
            raise Refused('missing param: ' + name)
    return [p[name] for name in names]


def app_of(p):
    app_id, key = need(p, 'yesdkAppId', 'yesdkAppKey')
    app = APPS.get(app_id)
    if app is None or app['appKey'] != key:
        raise Refused('wrong yesdkAppId or yesdkAppKey')
    return app


def known(p, name, store):
    value, = need(p, name)
    if value not in store:
        raise Refused('unknown ' + name)
    return value


def init_app(p):
    app = app_of(p)
    unique = uuid.uuid4().hex
    inits.add(unique)
    channel = p.get('yesdkAppChannelId', '0')
    return {'yesdkAppChannelId': int(channel) if channel.isdigit() else 0,
            'onlineConfig': app['onlineConfig'], 'initUnique': unique}


def login(p):
    app_of(p)
    known(p, 'initUnique', inits)
    token, = need(p, 'platformToken')
    uid = p.get('platformUid') or 'uc' + sha1(token.encode()).hexdigest()[:12]
    unique = uuid.uuid4().hex
    logins.add(unique)
    return {'loginUnique': unique, 'platformUid': uid, 'platformToken': token,
            'platformUserName': p.get('platformUserName') or uid}


def logout(p):
    app_of(p)
    logins.discard(known(p, 'loginUnique', logins))
    return {}


def order(p):
    app = app_of(p)
    known(p, 'initUnique', inits)
    product_id, = need(p, 'productId')
    product = app['products'].get(product_id)
    if product is None:
        raise Refused('unknown productId')
    order_id = uuid.uuid4().hex
    orders[order_id] = {'productId': product_id, 'productName': product['productName'],
                        'productPrice': product['productPrice'], 'gameOrderId': p.get('gameOrderId', ''),
                        'productCount': p.get('productCount', ''),
                        'platformUserExtend': p.get('platformUserExtend', ''),
                        'orderStatus': '', 'paid': False}
    return dict(product, yesdkOrderId=order_id, onlineConfig={'notifyUrl': app['onlineConfig']['notify_url']})


def order_status(p):
    app_of(p)
    order_id = known(p, 'yesdkOrderId', orders)
    orders[order_id]['orderStatus'], = need(p, 'yesdkOrderStatus')
    return {}


def check_order(p):
    app_of(p)
    recorded = dict(orders[known(p, 'yesdkOrderId', orders)])
    recorded['yesdkOrderStatus'] = 'success' if recorded.pop('paid') else 'unpaid'
    return recorded


def pay_notify(p):
    orders[known(p, 'yesdkOrderId', orders)]['paid'] = True
    return {}


SERVICES = {'YeSDK.InitApp': init_app, 'YeSDK.Login': login, 'YeSDK.Logout': logout, 'YeSDK.Order': order,
            'YeSDK.OrderStatus': order_status, 'YeSDK.CheckOrder': check_order, 'YeSDK.PayNotify': pay_notify}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        params = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8'), keep_blank_values=True).items()}
        service = parse_qs(urlparse(self.path).query).get('service', [''])[0]
        print(service, json.dumps(params, ensure_ascii=False), flush=True)
        answer = {'ret': 200, 'data': {}, 'msg': ''}
        if service not in SERVICES:
            answer.update(ret=404, msg='unknown service: ' + service)
        else:
            try:
                with lock:
                    answer['data'] = SERVICES[service](params)
            except Refused as e:
                answer.update(ret=400, msg=str(e))
        body = json.dumps(answer, ensure_ascii=False).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


def server_port():
    with open(LOAD_PROP, encoding='utf-8') as f:
        for line in f:
            key, _, value = line.strip().partition('=')
            if key == 'YeSDK.Server.Url':
                return urlparse(value).port
    sys.exit('YeSDK.Server.Url not found in ' + LOAD_PROP)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', server_port()), Handler).serve_forever()
